/*
 * Holds one expert record for Gson. Every parameter has a default, so Kotlin generates a no-arg
 * constructor, and JSON keys that are missing leave 0 or an empty string.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * isCheckItem has no SerializedName, so Gson uses its field name as the key. Only huid and
 * isCheckItem can change after construction.
 */
data class ExpertItem(
    @SerializedName("huid")
    var huid: Int = 0,
    @SerializedName("realname")
    val realname: String = "",
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("hutype_id")
    val hutypeId: Int = 0,
    @SerializedName("verify_level")
    val verifyLevel: Int = 0,
    @SerializedName("verify_status")
    val verifyStatus: Int = 0,
    @SerializedName("personal_brief")
    val personalBrief: String = "",
    @SerializedName("innerClassificationInfo")
    val innerClassificationInfo: String = "",
    @SerializedName("innerIndustryInfo")
    val innerIndustryInfo: String = "",
    var isCheckItem: Boolean = false
) : Serializable
