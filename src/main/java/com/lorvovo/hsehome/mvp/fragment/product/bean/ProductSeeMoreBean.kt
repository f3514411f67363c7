/*
 * Row data carrying two integer counts, both zero by default, for a multi-type list.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ProductSeeMoreBean(
        var readNum: Int = 0, var otherNum: Int = 0
) : MultiItemEntity {
    override fun getItemType(): Int {
        return PRODUCT_SEE_ALL
    }
}
