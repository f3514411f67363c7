/*
 * Holds one vote option as Gson reads it from JSON, with its title, alias, count and percentage.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * itemCount is kept as a String, but itemPercentage is an Int, so the JSON must send it as a whole
 * number. Keys missing from the JSON keep their defaults.
 */
data class VoteItem(
        @SerializedName("item_id")
        var itemId: String = "",
        @SerializedName("item_title")
        var itemTitle: String = "",
        @SerializedName("title_alias")
        var titleAlias: String = "",
        @SerializedName("item_count")
        var itemCount: String = "",
        @SerializedName("created_time")
        var createdTime: String = "",
        @SerializedName("updated_time")
        var updatedTime: String = "",
        @SerializedName("item_percentage")
        var itemPercentage: Int = 0
):Serializable
