/*
 * Image preview row for a multi-item adapter, with its sizes kept as unparsed strings.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * showMore is a var so the row's expanded state can change in place.
 */
data class ProductPreviewImageBean(val fileUrl: String = "", val hdPreviewLength: String = "0",
                                   var showMore: Boolean = false, val height: String = "",
                                   val width: String = "") : MultiItemEntity {
    override fun getItemType(): Int = PRODUCT_PREVIEW_IMAGE
}
