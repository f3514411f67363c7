/*
 * Carries a purchase response's payment type code and order number, mapped from JSON by Gson.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BuyProductResult(
        @SerializedName("pay_type")
        var payType: Int = 0,
        @SerializedName("od_number")
        var odNumber: String = ""
) : Serializable
