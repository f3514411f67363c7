/*
 * Holds one filter category that Gson reads from cate_id, cate_name and children, and it can be
 * stored through Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class LawFilterTag(
        @SerializedName("cate_id")
        var cateId: String="",
        @SerializedName("cate_name")
        var cateName: String="",
        @SerializedName("children")
        var children: List<Children> = listOf()
) : Serializable
