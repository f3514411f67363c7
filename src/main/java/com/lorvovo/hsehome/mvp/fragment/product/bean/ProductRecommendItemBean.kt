/*
 * Row data for a multi-type list adapter; id, objId and the two counts are strings defaulting to
 * "0", and showname alone may be null.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ProductRecommendItemBean(
        var id: String = "0",
        var title: String = "",
        var objId: String = "0",
        var formatData: List<String> = emptyList(),
        var viewCount: String = "0",
        var downloadCount: String = "0",
        var showname: String?=""
) : MultiItemEntity {
    /**
     * Returns the same constant for every instance, whatever the field values.
     */
    override fun getItemType(): Int {
        return PRODUCT_RECOMMEND_OTHER
    }
}
