/*
 * Gson fills total_count and items from JSON, and keys missing from the JSON keep 0 and an empty
 * list.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TopicData(
    @SerializedName("total_count")
    var totalCount: Int = 0,
    @SerializedName("items")
    var items: List<TopicBean> = listOf()
):Serializable
