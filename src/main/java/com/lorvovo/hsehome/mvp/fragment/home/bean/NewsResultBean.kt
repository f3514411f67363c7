/*
 * Wraps a news response as a total count plus the parsed NewsItem list.
 */
package com.lorvovo.hsehome.mvp.fragment.home.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Missing keys leave zero and an empty list.
 */
data class NewsResultBean(

    @SerializedName("total_count")
    val totalCount: Int = 0,

    @SerializedName("items")
    val newsItems: List<NewsItem> = emptyList()

) : Serializable
