/*
 * Holds a course's price display data decoded by Gson, pairing a pay price and a reference price
 * with their label strings and a discount description.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson leaves missing
 * keys at 0.0f or an empty string.
 */
data class CoursePriceTplParamsBean(
    @SerializedName("discount_des")
    var discountDes: String = "",
    @SerializedName("pay_price")
    var payPrice: Float = 0.0f,
    @SerializedName("pay_price_label")
    var payPriceLabel: String = "",
    @SerializedName("refer_price")
    var referPrice: Float = 0.0f,
    @SerializedName("refer_price_label")
    var referPriceLabel: String = ""
) : Serializable
