/*
 * Gson fills these read-only fields from snake_case keys; since every parameter has a default, a
 * missing key leaves zero or an empty string.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

/**
 * Growth count and level appear twice, before and now, beside this_growth_value.
 */
data class PubProductResultBean(
        @SerializedName("before_growth_count")
        val beforeGrowthCount: Int = 0,
        @SerializedName("before_growth_level")
        val beforeGrowthLevel: Int = 0,
        @SerializedName("huid")
        val huid: String = "",
        @SerializedName("now_growth_count")
        val nowGrowthCount: Int = 0,
        @SerializedName("now_growth_level")
        val nowGrowthLevel: Int = 0,
        @SerializedName("product_id")
        val productId: Int = 0,
        @SerializedName("this_growth_value")
        val thisGrowthValue: Int = 0
)
