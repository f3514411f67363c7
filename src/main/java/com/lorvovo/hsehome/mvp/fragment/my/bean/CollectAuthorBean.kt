/*
 * Describes the author of a collected item, filled by Gson from snake_case keys. It is
 * Serializable so it can travel inside a Serializable CollectItem.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property is a var, so it can be changed after parsing.
 */
data class CollectAuthorBean(
    @SerializedName("avatar")
    var avatar: String? = "",
    @SerializedName("company_id")
    var companyId: String? = "",
    @SerializedName("company_logo_pic_url")
    var companyLogoPicUrl: String? = "",
    @SerializedName("description")
    var description: String? = "",
    @SerializedName("nickname")
    var nickname: String? = "",
    @SerializedName("showname")
    var showname: String = "",
    @SerializedName("uid")
    var uid: String? = "",
    @SerializedName("verify_code")
    var verifyCode: String? = "",
    @SerializedName("company_name")
    var companyName: String? = "",

) : Serializable
