/*
 * Holds one topic record as parsed from JSON by Gson, with each property bound to a snake_case key
 * through @SerializedName, and makes it Java-serializable so it can be written out as a whole,
 * nested vote items and special subject included.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and a key missing
 * from the JSON keeps its default rather than null. Counts and flags arrive as strings, except
 * hasMuted, which is an Int. Serializing succeeds only if VoteItem and SpecialSubject are
 * Serializable too.
 */
data class TopicBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("module_type")
        var moduleType: String = "",
        @SerializedName("module_id")
        var moduleId: String = "",
        @SerializedName("title")
        var title: String = "",
        @SerializedName("description")
        var description: String = "",
        @SerializedName("sort_order")
        var sortOrder: String = "",
        @SerializedName("vote_id")
        var voteId: String = "",
        @SerializedName("background_mobile_id")
        var backgroundMobileId: String = "",
        @SerializedName("has_vote")
        var hasVote: String = "",
        @SerializedName("visit_count")
        var visitCount: String = "",
        @SerializedName("discuss_count")
        var discussCount: String = "",
        @SerializedName("created_huid")
        var createdHuid: String = "",
        @SerializedName("created_time")
        var createdTime: String = "",
        @SerializedName("updated_time")
        var updatedTime: String = "",
        @SerializedName("is_deleted")
        var isDeleted: String = "",
        @SerializedName("vote_items")
        var voteItems: List<VoteItem> = listOf(),
        @SerializedName("obj_type")
        var objType: String = "",
        @SerializedName("obj_id")
        var objId: String = "",
        @SerializedName("user_vote_item_id")
        var userVoteItemId: String = "",
        @SerializedName("special_subject")
        var specialSubject: SpecialSubject = SpecialSubject(),
        @SerializedName("source_link")
        var sourceLink: String = "",
        @SerializedName("has_muted")
        var hasMuted: Int = 0,
        @SerializedName("background_mobile_url")
        var backgroundMobileUrl: String = ""
) : Serializable
