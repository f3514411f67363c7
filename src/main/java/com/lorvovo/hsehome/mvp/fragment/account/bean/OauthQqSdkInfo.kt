/*
 * Holds an OAuth login result parsed by Gson, with each camelCase property bound to its snake_case
 * JSON key through an annotation on the backing field.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson uses it, and
 * absent keys stay empty string or 0 rather than null. The Int fields reject JSON numbers beyond
 * the Int range with a parse error.
 */
data class OauthQqSdkInfo(
        @field:SerializedName("ret")
        var ret: Int = 0,
        @field:SerializedName("openid")
        var openid: String = "",
        @field:SerializedName("access_token")
        var accessToken: String = "",
        @field:SerializedName("pay_token")
        var payToken: String = "",
        @field:SerializedName("expires_in")
        var expiresIn: Int = 0,
        @field:SerializedName("pf")
        var pf: String = "",
        @field:SerializedName("pfkey")
        var pfkey: String = "",
        @field:SerializedName("msg")
        var msg: String = "",
        @field:SerializedName("login_cost")
        var loginCost: Int = 0,
        @field:SerializedName("query_authority_cost")
        var queryAuthorityCost: Int = 0,
        @field:SerializedName("authority_cost")
        var authorityCost: Int = 0
) : Serializable
