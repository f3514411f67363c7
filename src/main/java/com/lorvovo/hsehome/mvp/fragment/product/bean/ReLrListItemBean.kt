/*
 * Wraps one entry: a data_type string, which is private so only source is readable outside, and a
 * LawRecommendItemBean source.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReLrListItemBean(
    @SerializedName("data_type")
    private val dataType: String = "",
    @SerializedName("source")
    val source: LawRecommendItemBean = LawRecommendItemBean()
) : Serializable
