package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Fixed itemType PRODUCT_NOT_LOGGED, so every instance renders with one layout.
 */
data class ProductNotLoggedBean(val text: String = "") : MultiItemEntity {
    override val itemType: Int
        get() = PRODUCT_NOT_LOGGED
}
