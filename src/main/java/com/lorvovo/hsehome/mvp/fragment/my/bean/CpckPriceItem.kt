/*
 * Describes one price tier as read-only Gson-mapped fields, with a count, a price and a duration.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Price and duration come both as numbers defaulting to zero and as strings defaulting to empty.
 */
data class CpckPriceItem(
    @SerializedName("pi_begin_count") val piBeginCount: Int = 0,
    @SerializedName("pi_price") val piPrice: Int = 0,
    @SerializedName("pi_price_str") val piPriceStr: String = "",
    @SerializedName("pi_duration_str") val piDurationStr: String = "",
    @SerializedName("pi_duration") val piDuration: Int = 0,
    @SerializedName("pi_duration_unit") val piDurationUnit: String =""
)
