/*
 * Holds one news entry as parsed by Gson, with each SerializedName binding a snake_case JSON key
 * to a camelCase property.
 */
package com.lorvovo.hsehome.mvp.fragment.home.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is a String defaulting to empty, even counts, flags and times. Because all have
 * defaults, Kotlin emits a no-arg constructor, so missing keys stay empty.
 */
data class NewsItem(

    @SerializedName("id")
    val id: String = "",

    @SerializedName("title")
    val title: String = "",

    @SerializedName("content")
    val content: String = "",

    @SerializedName("source")
    val `source`: String = "",

    @SerializedName("cover_image")
    val coverImage: String = "",

    @SerializedName("visit_count")
    val visitCount: String = "",

    @SerializedName("is_enable")
    val isEnable: String = "",

    @SerializedName("type")
    val type: String = "",

    @SerializedName("sort_order")
    val sortOrder: String = "",

    @SerializedName("is_delete")
    val isDelete: String = "",

    @SerializedName("create_time")
    val createTime: String = "",

    @SerializedName("update_time")
    val updateTime: String = "",

    @SerializedName("url")
    val url: String = ""

) : Serializable
