/*
 * A comment list row carrying optional text, typed by PRODUCT_COMMENT_EMPTY.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ProductCommentEmptyBean(
        val text: String = ""
): MultiItemEntity{
    override fun getItemType(): Int {
        return PRODUCT_COMMENT_EMPTY
    }
}
