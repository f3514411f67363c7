/*
 * Holds one special subject record decoded by Gson, where each property is filled from the JSON
 * key named in its annotation. Renaming a Kotlin property is harmless, but changing an annotation
 * string breaks the mapping. Being Serializable lets whole instances go through Java
 * serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson uses; a
 * key missing from the JSON keeps "" or 0. userCount and documentCount are Int, while topicCount
 * and visitCount are String. A numeric string like "12" parses into an Int field, but "abc" makes
 * Gson throw.
 */
data class SpecialSubject(
        @SerializedName("ss_id")
        var ssId: String ="",
        @SerializedName("module_type")
        var moduleType: String="",
        @SerializedName("title")
        var title: String="",
        @SerializedName("description")
        var description: String="",
        @SerializedName("discuss_guide")
        var discussGuide: String="",
        @SerializedName("cover_id")
        var coverId: String="",
        @SerializedName("sort_order")
        var sortOrder: String="",
        @SerializedName("is_recommended")
        var isRecommended: String="",
        @SerializedName("initial_follow")
        var initialFollow: Int=0,
        @SerializedName("user_count")
        var userCount: Int=0,
        @SerializedName("topic_count")
        var topicCount: String="",
        @SerializedName("document_count")
        var documentCount: Int=0,
        @SerializedName("visit_count")
        var visitCount: String="",
        @SerializedName("created_uid")
        var createdUid: String="",
        @SerializedName("created_time")
        var createdTime: String="",
        @SerializedName("updated_time")
        var updatedTime: String="",
        @SerializedName("is_deleted")
        var isDeleted: String="",
        @SerializedName("user_follow_id")
        var userFollowId: String="",
        @SerializedName("has_muted")
        var hasMuted: String="",
        @SerializedName("user_status")
        var userStatus: String="",
        @SerializedName("cover_url")
        var coverUrl: String="",
        @SerializedName("topic_title")
        var topicTitle: String="",
        @SerializedName("topic_id")
        var topicId: String=""
) : Serializable
