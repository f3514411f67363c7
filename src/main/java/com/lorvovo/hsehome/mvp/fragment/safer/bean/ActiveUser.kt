/*
 * Gson maps a user's snake_case JSON keys onto these read-only properties through @SerializedName,
 * and Serializable lets an instance go through Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Keys missing from the JSON stay empty or zero.
 */
data class ActiveUser(
    @SerializedName("avatar_pic_url")
    val avatarPicUrl: String = "",
    @SerializedName("discuss_count")
    val discussCount: Int = 0,
    @SerializedName("huid")
    val huid: Int = 0,
    @SerializedName("personal_brief")
    val personalBrief: String = "",
    @SerializedName("product_count")
    val productCount: Int = 0,
    @SerializedName("showname")
    val showname: String = "",
    @SerializedName("verify_code")
    val verifyCode: String = ""
) : Serializable
