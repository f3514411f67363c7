/*
 * Row bean whose item type marks a generated-preview row; it holds only text.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ProductPreviewGeneratedBean(val text: String = "") : MultiItemEntity {
    override fun getItemType(): Int = PRODUCT_PREVIEW_GENERATED
}
