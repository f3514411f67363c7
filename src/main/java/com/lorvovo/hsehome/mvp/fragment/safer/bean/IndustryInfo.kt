/*
 * Describes one industry entry parsed by Gson, with ids, level and sort order held as Ints.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Since every parameter has a default, Kotlin also emits a no-argument constructor that Gson can
 * use.
 */
data class IndustryInfo(
    @SerializedName("industry_id")
    var industryId: Int = 0,
    @SerializedName("industry_name")
    var industryName: String = "",
    @SerializedName("pid")
    val pid: Int = 0,
    @SerializedName("level")
    val level: Int = 0,
    @SerializedName("parent_name")
    val parentName: String = "",
    @SerializedName("sort_order")
    val sortOrder: Int = 0
):Serializable
