/*
 * Header row for a multi-item adapter; getItemType routes it to the PRODUCT_RECOMMEND_OTHER_HEAD
 * layout.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ProductItemHeadBean(val text: String = "") : MultiItemEntity {
    override fun getItemType(): Int = PRODUCT_RECOMMEND_OTHER_HEAD
}
