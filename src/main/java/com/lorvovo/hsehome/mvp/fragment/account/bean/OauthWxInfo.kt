/*
 * Carries an OAuth token response, with Gson binding each property to the snake_case key named in
 * its annotation.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defaults make absent keys read as empty string or 0, so callers test for emptiness, not null.
 */
data class OauthWxInfo(
        @field:SerializedName("access_token")
        var accessToken: String = "",
        @field:SerializedName("unionid")
        var unionid: String = "",
        @field:SerializedName("openid")
        var openid: String = "",
        @field:SerializedName("scope")
        var scope: String = "",
        @field:SerializedName("refresh_token")
        var refreshToken: String = "",
        @field:SerializedName("expires_in")
        var expiresIn: Int = 0
) : Serializable
