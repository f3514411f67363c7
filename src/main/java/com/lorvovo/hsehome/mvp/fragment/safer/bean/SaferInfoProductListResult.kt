/*
 * Holds one page of products plus their total count, as Gson parses them from JSON.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SaferInfoProductListResult(
    @SerializedName("items")
    val items: List<SaferInfoProduct> = listOf(),
    @SerializedName("total_count")
    val totalCount: Int = 0
) : Serializable
