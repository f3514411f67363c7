/*
 * Maps a JSON object of member pricing, discount and duration fields to Kotlin properties by their
 * snake_case keys, and is Serializable so it can be passed whole.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor; Gson can use it,
 * and absent keys then stay 0, 0.0 or empty rather than null.
 */
data class OgParamsMember(
    @SerializedName("is_renew_buy")
    val isRenewBuy: Int=0,
    @SerializedName("og_price")
    val ogPrice:Int=0,
    @SerializedName("og_origin_price")
    val ogOriginPrice: String="",
    @SerializedName("og_discount_type")
    val ogDiscountType: Int=0,
    @SerializedName("og_discount_value")
    val ogDiscountValue: Double=0.0,
    @SerializedName("mem_duration")
    val memDuration: String="",
    @SerializedName("mem_duration_unit")
    val memDurationUnit: String="",
    @SerializedName("hmgt_can_down_doc")
    val hmgtCanDownDoc: String="",
    @SerializedName("mem_duration_str")
    val memDurationStr: String=""
):Serializable
