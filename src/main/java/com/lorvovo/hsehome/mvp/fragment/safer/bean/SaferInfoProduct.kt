/*
 * Maps one product record from JSON onto a serializable Kotlin value through Gson's serialized
 * field names.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
 * absent from the JSON keep these defaults. Most counts are Int, but collectionNums and the flags
 * such as isExternal and isOriginal are Strings, so callers compare text. The nested Format must
 * itself be Serializable for Java serialization of this object to succeed.
 */
data class SaferInfoProduct(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("uid")
    val uid: String = "",
    @SerializedName("user_top")
    val userTop: String = "",
    @SerializedName("classification")
    val classification: String = "",
    @SerializedName("score_nums")
    val scoreNums: Int = 0,
    @SerializedName("pay_value")
    val payValue: String = "",
    @SerializedName("pay_type")
    val payType: String = "",
    @SerializedName("report_nums")
    val reportNums: Int = 0,
    @SerializedName("collection_nums")
    val collectionNums: String = "",
    @SerializedName("visits")
    val visits: Int = 0,
    @SerializedName("downloads")
    val downloads: Int = 0,
    @SerializedName("is_external")
    val isExternal: String = "",
    @SerializedName("external_link")
    val externalLink: String = "",
    @SerializedName("release_time")
    val releaseTime: String = "",
    @SerializedName("is_original")
    val isOriginal: String = "",
    @SerializedName("cover_pic_url")
    val coverPicUrl: String = "",
    @SerializedName("industry")
    val industry: String = "",
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("experience")
    val experience: String = "",
    @SerializedName("format")
    val format: Format = Format()
) : Serializable
