package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 用户实名认证及专家认证信息
 */
data class UserInfoVerifyList (
        @SerializedName("REALNAME")
        var REALNAME: VerifyItem? = VerifyItem(),
        @SerializedName("EXPERT")
        var EXPERT: VerifyItem? = VerifyItem()
) : Serializable
