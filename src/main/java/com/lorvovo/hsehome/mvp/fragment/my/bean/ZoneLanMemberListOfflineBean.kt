package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 区域计划离线数据对象
 */
data class ZoneLanMemberListOfflineBean(
        @SerializedName("id")
        var id : String = "",

        @SerializedName("hcsl_id")
        var hcslId : String = "",

        @SerializedName("realname")
        var realname : String = "",

        @SerializedName("mobile")
        var mobile : String = "",

        @SerializedName("photo_id")
        var photoId : String = "",

        @SerializedName("photo_url")
        var photoUrl : String = "",

        @SerializedName("national_id")
        var nationalId : String = "",

        @SerializedName("lan_title")
        var lanTitle : String = "",

        @SerializedName("plan_cert_code")
        var planCertCode : String = "",

        @SerializedName("cert_expire_at")
        var certExpireAt : String = "",

        @SerializedName("apply_status")
        var applyStatus : String = "",

        @SerializedName("refuse_reason")
        var refuseReason : String = "",

        @SerializedName("refer_apply_str")
        var referApplyStr : String = ""
): Serializable
