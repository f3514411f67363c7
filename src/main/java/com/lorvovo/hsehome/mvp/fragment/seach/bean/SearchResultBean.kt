package com.lorvovo.hsehome.mvp.fragment.seach.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 搜索结果 list
 */
data class SearchResultBean(
        @SerializedName("total_count")
        val totalCount:Int = 0,
        @SerializedName("items")
        val items:List<SearchItem> = emptyList()
) : Serializable
