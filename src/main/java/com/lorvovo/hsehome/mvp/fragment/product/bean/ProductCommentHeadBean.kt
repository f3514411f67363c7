/*
 * A header row holding the comment count as a string, "0" by default and mutable.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ProductCommentHeadBean(
        var commentNum: String = "0"
): MultiItemEntity{
    override fun getItemType(): Int {
        return PRODUCT_COMMENT_HEAD
    }
}
