/*
 * Describes one downloadable file as read by Gson from JSON, and is Serializable; every value,
 * including size and createTime, stays a String.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The property userId is filled from the JSON key tag, not userId, and vals give Kotlin callers no
 * setters.
 */
data class ExtraDownloadBean(
    @SerializedName("createTime") val createTime: String = "",
    @SerializedName("fileName") val fileName: String = "",
    @SerializedName("format") val format: String = "",
    @SerializedName("moduleType") val moduleType: String = "",
    @SerializedName("size") val size: String = "",
    @SerializedName("url") val url: String = "",
    @SerializedName("tag") val userId: String = "",
    @SerializedName("userType") val userType: String = ""
) : Serializable
