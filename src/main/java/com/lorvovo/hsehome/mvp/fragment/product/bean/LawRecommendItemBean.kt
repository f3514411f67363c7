/*
 * Gson-mapped recommended law item that also acts as a multi-type list row of type LAW_RELEVANT.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * The view and download counts stay strings as received, so any arithmetic on them needs parsing
 * first.
 */
data class LawRecommendItemBean(
        @SerializedName("_id")
        var id: String = "",
        @SerializedName("title")
        var title: String = "",
        @SerializedName("view_count")
        var viewCount: String = "",
        @SerializedName("download_count")
        var downloadCount: String = ""):MultiItemEntity {
    override fun getItemType(): Int = LAW_RELEVANT
}
