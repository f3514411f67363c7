/*
 * Row bean mapped to the PRODUCT_ORIGINAL item type; it carries only text.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ProductOriginalBean(val text: String = "") : MultiItemEntity {
    override fun getItemType(): Int = PRODUCT_ORIGINAL
}
