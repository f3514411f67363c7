/*
 * Maps one verification record from JSON onto Kotlin properties through Gson. It covers the object
 * being verified, its codes and names at the before, current and finished stages, counts and
 * times, and a nested object read from the verify_org_data key.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so missing keys stay 0, empty or null, and only
 * verifyPersonalInfoBean may be null. Because the class is Serializable, Java serialization also
 * writes that nested object, which must then itself be Serializable whenever it is non-null.
 */
data class VerifyInfoBean(
        @SerializedName("before_verify_code")
        var beforeVerifyCode: String = "",
        @SerializedName("before_verify_name")
        var beforeVerifyName: String = "",
        @SerializedName("create_huid")
        var createHuid: Int = 0,
        @SerializedName("create_time")
        var createTime: Int = 0,
        @SerializedName("create_user_name")
        var createUserName: String = "",
        @SerializedName("finished_time")
        var finishedTime: Int = 0,
        @SerializedName("finished_verify_code")
        var finishedVerifyCode: String = "",
        @SerializedName("finished_verify_name")
        var finishedVerifyName: String = "",
        @SerializedName("obj_id")
        var objId: Int = 0,
        @SerializedName("obj_name")
        var objName: String = "",
        @SerializedName("obj_type")
        var objType: String = "",
        @SerializedName("ovr_id")
        var ovrId: Int = 0,
        @SerializedName("ovr_status")
        var ovrStatus: Int = 0,
        @SerializedName("verify_code")
        var verifyCode: String = "",
        @SerializedName("verify_count")
        var verifyCount: Int = 0,
        @SerializedName("verify_name")
        var verifyName: String = "",
        @SerializedName("verify_notice")
        var verifyNotice: String = "",
        @SerializedName("verify_org_data")
        var verifyPersonalInfoBean: VerifyPersonalInfoBean? = null
) : Serializable
