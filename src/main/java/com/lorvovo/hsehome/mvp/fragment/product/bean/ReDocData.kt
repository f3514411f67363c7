/*
 * Gson-filled list of ProductItemBean entries with a string total_count, which also serves as one
 * row of a multi-type list.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class ReDocData(
        @SerializedName("total_count")
        var totalCount: String = "",
        @SerializedName("items")
        val items: List<ProductItemBean> = emptyList()
) : MultiItemEntity {
    override fun getItemType(): Int {
        return PRO_HOME_RECOMMAND
    }
}
