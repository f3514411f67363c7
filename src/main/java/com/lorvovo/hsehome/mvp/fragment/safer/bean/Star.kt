package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 安全先锋明星用户
 */
data class Star(
    @SerializedName("avatar_pic_url")
    val avatarPicUrl: String = "",//头像链接
    @SerializedName("highline_number")
    val highlineNumber: Int = 0,//高光数量
    @SerializedName("huid")
    val huid: Int = 0,//用户标识
    @SerializedName("showname")
    val showname: String = "",//个性名称
    @SerializedName("type")
    val type: String = "",
    @SerializedName("verify_code")
    val verifyCode: String = ""
) : Serializable
