/*
 * Holds one user's account details as read from JSON by Gson, each field bound to the key named in
 * its SerializedName annotation.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use, and
 * keys absent from the JSON leave their fields as empty strings.
 */
data class CsUserInfo(

        @SerializedName("cs_reg_time")
        var csRegTime: String = "",

        @SerializedName("cs_reg_time_str")
        var csRegTimetr: String = "",

        @SerializedName("cs_utype_str")
        var csUtypeStr: String = "",

        @SerializedName("cs_u_token")
        var csUToken: String = "",

        @SerializedName("cs_mobile_phone")
        var csMobilePhone: String = "",

        @SerializedName("cs_showname")
        var cs_showname: String = "",

        @SerializedName("cs_realname")
        var cs_realname: String = ""
) : Serializable
