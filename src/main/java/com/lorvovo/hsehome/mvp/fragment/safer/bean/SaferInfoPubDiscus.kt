/*
 * Holds one discussion post as Gson decodes it from JSON, with each field's @SerializedName giving
 * its snake_case key. Being Serializable, an instance can be written whole by Java serialization,
 * so the IndustryBean and ClassificationBean elements in its lists must be serializable too.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.IndustryBean
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
 * missing from the payload keep these defaults. Flags and counts are strings except isFavorite, an
 * Int. answerCount defaults to "0" where the others default to empty, and append, typed Any, takes
 * whatever JSON shape arrives.
 */
data class SaferInfoPubDiscus(
        @SerializedName("dcs_id")
        val dcsId: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("content")
        val content: String = "",
        @SerializedName("huid")
        val huid: String = "",
        @SerializedName("is_report")
        val isReport: String = "",
        @SerializedName("is_lock")
        val isLock: String = "",
        @SerializedName("append")
        val append: Any = Any(),
        @SerializedName("is_append")
        val isAppend: String = "",
        @SerializedName("sort")
        val sort: String = "",
        @SerializedName("status")
        val status: String = "",
        @SerializedName("post_time")
        val postTime: String = "",
        @SerializedName("industry")
        val industry: List<IndustryBean> = listOf(),
        @SerializedName("classification")
        val classification: List<ClassificationBean> = listOf(),
        @SerializedName("view_count")
        val viewCount: String = "",
        @SerializedName("post_count")
        val postCount: String = "",
        @SerializedName("favorite_count")
        val favoriteCount: String = "",
        @SerializedName("nickname")
        val nickname: String = "",
        @SerializedName("avatar")
        val avatar: String = "",
        @SerializedName("experience_sentence")
        val experienceSentence: String = "",
        @SerializedName("is_favorite")
        val isFavorite: Int = 0,
    @SerializedName("answer_count")
    val answerCount: String = "0"
) : Serializable
