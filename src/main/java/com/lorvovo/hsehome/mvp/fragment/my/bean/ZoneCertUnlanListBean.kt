/*
 * Carries one person's certificate entry, read from JSON by Gson through the SerializedName keys,
 * and Serializable so the whole object can go through Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All fields are mutable vars. The expiry date stays as raw text and is not parsed. isCheck has no
 * SerializedName, so Gson matches it by its own field name, and it starts at zero.
 */
data class ZoneCertUnlanListBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("huid")
        var huid: String = "",
        @SerializedName("realname")
        var realname: String = "",  //	姓名
        @SerializedName("mobile")
        var mobile: String = "",  //	手机号
        @SerializedName("photo_id")
        var photoId: String = "",    //	证件照编号
        @SerializedName("photo_url")
        var photoUrl: String = "",
        @SerializedName("national_id")
        var nationalId: String = "",//	证件号
        @SerializedName("lan_title")
        var lanTitle: String = "",
        @SerializedName("plan_cert_code")
        var planCertCode: String = "",
        @SerializedName("cert_expire_at")
        var certExpireAt: String = "",//	证件过期
        @SerializedName("refer_apply_str")
        var referApplyStr: String = "",
        var isCheck: Int = 0 //	选中状态
) : Serializable
