/*
 * Gson-mapped model of one verification entry, binding snake_case JSON keys to camelCase
 * properties.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a key missing from the JSON leaves 0 or an empty string.
 */
data class VerifyItem(
    @SerializedName("allow_apply")
    val allowApply: Int = 0,
    @SerializedName("description")
    val description: String = "",
    @SerializedName("last_ovr_id")
    val lastOvrId: Int = 0,
    @SerializedName("verify_code")
    val verifyCode: String = "",
    @SerializedName("verify_name")
    val verifyName: String = "",
    @SerializedName("verify_posting")
    val verifyPosting: Int = 0,
    @SerializedName("verify_status")
    val verifyStatus: Int = 0
)
