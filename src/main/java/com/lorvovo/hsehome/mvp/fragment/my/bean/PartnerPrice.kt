package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * 合作方提交时的钱及详情
 */
data class PartnerPrice(
        //总价
        @SerializedName("total_price")
        var totalPrice: String = "",

        //服务项定价
        @SerializedName("price_items")
        var priceItems: List<ServiceReferPriceItem> = emptyList()
)
