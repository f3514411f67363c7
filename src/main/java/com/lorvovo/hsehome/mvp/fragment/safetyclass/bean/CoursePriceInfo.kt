/*
 * Holds a course's real and discount prices plus a price template and its parameter object, each
 * bound to a JSON key.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization of this class also needs CoursePriceTplParamsBean to be Serializable.
 */
data class CoursePriceInfo(
    @SerializedName("course_real_price")
    var courseRealPrice: Int = 0,
    @SerializedName("course_discount_price")
    var courseDiscountPrice: String = "0",
    @SerializedName("course_price_tpl")
    var coursePriceTpl: String = "",
    @SerializedName("course_price_tpl_params")
    var coursePriceTplParams: CoursePriceTplParamsBean = CoursePriceTplParamsBean()
) : Serializable
