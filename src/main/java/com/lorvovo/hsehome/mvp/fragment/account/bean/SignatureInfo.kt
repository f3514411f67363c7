package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 用户签名信息
 */
data class SignatureInfo(
        @SerializedName("invalid_at")
        var invalidAt: Int = 0,
        @SerializedName("is_sign")
        var isSign: Int = 0
) : Serializable
