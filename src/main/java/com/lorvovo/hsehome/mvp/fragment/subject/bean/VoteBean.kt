/*
 * Describes a vote and its options as Gson reads them from JSON. The nested VoteItem list is also
 * Serializable, so the whole object can go through Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field except voteItems is a String, with times kept as text. The voteItems JSON key is
 * camelCase, unlike the snake_case keys around it, so a rename on either side breaks the mapping.
 */
data class VoteBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("vote_id")
        var voteId: String = "",
        @SerializedName("title")
        var title: String = "",
        @SerializedName("created_uid")
        var createdUid: String = "",
        @SerializedName("created_time")
        var createdTime: String = "",
        @SerializedName("updated_time")
        var updatedTime: String = "",
        @SerializedName("voteItems")
        var voteItems: List<VoteItem> = listOf(),
        @SerializedName("obj_type")
        var objType: String = "",
        @SerializedName("obj_id")
        var objId: String = "",
        @SerializedName("user_vote_item_id")
        var userVoteItemId: String = ""
):Serializable
