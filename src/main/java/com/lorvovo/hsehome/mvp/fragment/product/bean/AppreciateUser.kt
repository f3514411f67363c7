/*
 * Describes a user entry that Gson reads from JSON, where every field is a string that defaults to
 * empty.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

/**
 * The defaults let Gson build an instance even when keys are absent.
 */
data class AppreciateUser(
        @SerializedName("huid")
        var huid: String = "",
        @SerializedName("nickname")
        var nickname: String = "",
        @SerializedName("avatar_pic_id")
        var avatarPicId: String = "",
        @SerializedName("avatar_pic_url")
        var avatarPicUrl: String = "",
        @SerializedName("verify_code")
        var verifyCode: String = ""
)
