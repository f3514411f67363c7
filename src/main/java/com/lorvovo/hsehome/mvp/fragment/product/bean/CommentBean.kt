/*
 * Models one comment with its score, user, action and nested child comments, mapped from JSON by
 * Gson.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Nested defaults are new instances per construction, so a missing key yields its own empty
 * object; alreadyDelete is an Int.
 */
data class CommentBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("content")
        var content: String = "",
        @SerializedName("time")
        var time: Int = 0,
        @SerializedName("already_delete")
        var alreadyDelete: Int = 0,
        @SerializedName("score")
        var score: Score = Score(),
        @SerializedName("user")
        var user: User = User(),
        @SerializedName("action")
        var action: Action = Action(),
        @SerializedName("child_list")
        var childList: List<CommentChild> = listOf()
) : Serializable
