/*
 * Pairs total_count with items, the latter bound by its property name.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

data class CommentData constructor(
    @SerializedName("total_count") val totalCount:Int = 0,
    val items:List<ProductCommentBean> = listOf()
)
