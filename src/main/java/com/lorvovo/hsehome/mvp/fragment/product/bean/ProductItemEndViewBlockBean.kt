/*
 * Carries one text value as a list item whose view type is the literal 10, separate from codes
 * 1000 to 1006.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ProductItemEndViewBlockBean(
        val text: String = "",
) :MultiItemEntity{

    override fun getItemType(): Int {
        return 10
    }
}
