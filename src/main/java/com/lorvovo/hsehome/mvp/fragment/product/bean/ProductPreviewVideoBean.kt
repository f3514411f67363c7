/*
 * Video preview row pairing the video and cover URLs; hdPreviewLength defaults to the string "0",
 * so callers must parse it.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ProductPreviewVideoBean(val fileUrl: String = "", val coverUrl: String = "", val hdPreviewLength: String = "0",
                                   val hdTitle: String = "") : MultiItemEntity {
    override fun getItemType(): Int = PRODUCT_PREVIEW_VIDEO
}
