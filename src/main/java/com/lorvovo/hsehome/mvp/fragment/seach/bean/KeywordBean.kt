package com.lorvovo.hsehome.mvp.fragment.seach.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 搜索关键词
 */
data class KeywordBean(@SerializedName("id")
                       val id: String,
                       @SerializedName("title")
                       val title: String) : Serializable
