/*
 * Holds read-only purchase data mapped by Gson: an id, a pay type, an order number, and
 * laVipOrder, which defaults to "0".
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

data class ProductBuyBean(
        @SerializedName("hd_id")
        val hdId: Int = 0,
        @SerializedName("hd_pay_type") val hdPayType: Int = 0,
        @SerializedName("od_number")
        val odNumber: String = "",
        @SerializedName("la_vip_order") val laVipOrder: String = "0"
)
