/*
 * Carries a user's identity and display data as Gson decodes it, each property bound to its
 * snake_case JSON key.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property defaults to an empty string or zero, so partial JSON still yields an instance;
 * companyId is the only numeric field.
 */
data class User(
        @SerializedName("uid")
        var uid: String = "",
        @SerializedName("company_id")
        var companyId: Int = 0,
        @SerializedName("company_logo_pic_url")
        var companyLogoPicUrl: String = "",
        @SerializedName("nickname")
        var nickname: String = "",
        @SerializedName("showname")
        var showname: String = "",
        @SerializedName("avatar")
        var avatar: String = "",
        @SerializedName("verify_code")
        var verifyCode: String = ""): Serializable
