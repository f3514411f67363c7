/*
 * Holds one subject record parsed from JSON by Gson, and can travel through Java serialization,
 * such as in an Android Intent or Bundle; two top-level integer constants sit beside it.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor that Gson can use, and
 * keys missing from the JSON keep these defaults. Note that hasMuted defaults to 1 while the other
 * Int fields default to 0, and that topicCount and visitCount are Strings while userCount and
 * documentCount are Ints. Serializing this class throws NotSerializableException unless TopicData
 * is Serializable too.
 */
data class SubjectBean(
        @SerializedName("ss_id")
        var ssId: String = "",
        @SerializedName("module_type")
        var moduleType: String = "",
        @SerializedName("title")
        var title: String = "",
        @SerializedName("description")
        var description: String = "",
        @SerializedName("discuss_guide")
        var discussGuide: String = "",
        @SerializedName("sort_order")
        var sortOrder: String = "",
        @SerializedName("is_recommended")
        var isRecommended: String = "",
        @SerializedName("initial_follow")
        var initialFollow: Int = 0,
        @SerializedName("user_count")
        var userCount: Int = 0,
        @SerializedName("topic_count")
        var topicCount: String = "",
        @SerializedName("document_count")
        var documentCount: Int = 0,
        @SerializedName("visit_count")
        var visitCount: String = "",
        @SerializedName("created_huid")
        var createdHuid: String = "",
        @SerializedName("created_time")
        var createdTime: String = "",
        @SerializedName("updated_time")
        var updatedTime: String = "",
        @SerializedName("is_deleted")
        var isDeleted: String = "",
        @SerializedName("user_follow_id")
        var userFollowId: String = "",
        @SerializedName("cover_url")
        var coverUrl: String = "",
        @SerializedName("topic_title")
        var topicTitle: String = "",
        @SerializedName("user_status")
        var userStatus: Int = 0,
        @SerializedName("has_muted")
        var hasMuted: Int = 1,
        @SerializedName("document_add_status")
        var documentAddStatus: String = "",
        @SerializedName("source_link")
        var sourceLink: String = "",
        @SerializedName("topic_data")
        var topicData: TopicData = TopicData()

) : Serializable
/**
 * These are top-level compile-time constants with values 1 and 2. Any code that compares against
 * them depends on the two values staying distinct.
 */
const val SUBJECT_COMMENT = 1
const val SUBJECT_COMMENT_CHILD = 2
