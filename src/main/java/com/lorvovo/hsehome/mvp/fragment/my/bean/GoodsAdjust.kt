/*
 * Holds an adjusted goods price that Gson reads from the JSON keys named in each SerializedName
 * annotation.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Prices are whole Ints that default to zero, so a missing key reads as 0.
 */
data class GoodsAdjust(@SerializedName("price")val price: Int = 0, //单价
                       @SerializedName("price_tax")val priceTax: Int = 0, //单价 含税
                       @SerializedName("price_tax_fee")val priceTaxFee: Int = 0, //单价含税手续费
                       @SerializedName("total_price")val totalPrice: Int = 0, //总价
                       @SerializedName("remark")val remark: String = "" //备注
)
