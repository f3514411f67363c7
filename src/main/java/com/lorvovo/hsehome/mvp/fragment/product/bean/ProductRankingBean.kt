/*
 * Gson maps a JSON ranking object onto this row: reference number, start, end and share times as
 * integers, and products read from document_list.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class ProductRankingBean(
        @SerializedName("refer_num")
        var referNum: String = "",
        @SerializedName("refer_start_datetime")
        var referStartDatetime: Int = 0,
        @SerializedName("refer_end_datetime")
        var referEndDatetime: Int = 0,
        @SerializedName("document_list")
        var items: List<ProductRankBean> = listOf(),
        @SerializedName("refer_share_datatime")
        var referShareDatatime: Int = 0
) : MultiItemEntity {
    /**
     * Returns the fixed PRO_HOME_RANKING type, which a multi-item adapter uses to pick this row's
     * layout.
     */
    override fun getItemType(): Int = PRO_HOME_RANKING
}
