/*
 * Row bean that tells a multi-item adapter to show the preview-not-supported layout.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ProductNotPreviewBean(val text: String = "") : MultiItemEntity {
    override fun getItemType(): Int = PRODUCT_NOT_SUPPORT_PREVIEW
}
