/*
 * Row bean whose item type selects the not-logged-in layout in a multi-item adapter.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ProductNotLoggedBean(val text: String = "") : MultiItemEntity {
    override fun getItemType(): Int = PRODUCT_NOT_LOGGED
}
