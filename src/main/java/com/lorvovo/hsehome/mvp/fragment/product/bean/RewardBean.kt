/*
 * Maps ProductAppreciate items with their total and always reports the PRODUCT_APPRECIATE item
 * type to multi-type adapters.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * isShowBlock has no SerializedName, so Gson reads the key isShowBlock; if it is missing, the
 * value is true.
 */
data class RewardBean(
    @SerializedName("total_count")
    var totalCount: Int = 0,
    @SerializedName("items")
    var items: List<ProductAppreciate> = emptyList(),
    val isShowBlock: Boolean = true
) : MultiItemEntity {
    // view type of this entry in multi-type lists
    override fun getItemType(): Int {
        return PRODUCT_APPRECIATE
    }
}
