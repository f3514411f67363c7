/*
 * Holds one child entry of a course discussion for Gson, binding each property to its snake_case
 * JSON key with @SerializedName and implementing Serializable so instances can be Java-serialized.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; JSON keys left
 * out keep empty strings or zero.
 */
data class CourseTalkChild(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("c_discuss_id")
    var cDiscussId: String = "",
    @SerializedName("parent_id")
    var parentId: String = "",
    @SerializedName("to_user_id")
    var toUserId: String = "",
    @SerializedName("huid")
    var huid: String = "",
    @SerializedName("content")
    var content: String = "",
    @SerializedName("uip")
    var uip: String = "",
    @SerializedName("status")
    var status: String = "",
    @SerializedName("create_time")
    var createTime: String = "",
    @SerializedName("update_time")
    var updateTime: String = "",
    @SerializedName("nickname")
    var nickname: String = "",
    @SerializedName("to_nickname")
    var toNickname: String = "",
    @SerializedName("avatar")
    var avatar: String = "",
    @SerializedName("hutype_id")
    var hutypeId: Int = 0,
    @SerializedName("verify_level")
    var verifyLevel: Int = 0,
    @SerializedName("company_name")
    var companyName: String? = ""
) : Serializable
