/*
 * Maps a JSON total_count and items array; absent keys leave zero and an empty list.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReLrList(
    @SerializedName("total_count")
    var totalCount: Int = 0,
    @SerializedName("items")
    var items: List<ReLrListItemBean> = emptyList()
) : Serializable
