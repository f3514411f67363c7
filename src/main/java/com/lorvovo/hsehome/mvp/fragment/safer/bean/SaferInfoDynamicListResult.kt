/*
 * Holds one page of dynamic entries plus their total count, as Gson parses them from JSON.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SaferInfoDynamicListResult(
    @SerializedName("total_count")
    val totalCount: Int = 0,
    @SerializedName("items")
    val items: List<SaferInfoDynamic> = listOf()
) : Serializable
