/*
 * Holds one record from a JSON payload whose keys all begin with hmgt_, which Gson maps onto
 * immutable properties through SerializedName. Almost every value, including prices, counts and
 * times, is kept as a String, so any arithmetic or formatting is left to callers; only the
 * discount and renew flags are Int.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * which Gson uses. Keys missing from the JSON therefore keep these defaults: empty text, "0" for
 * discount price, duration and remaining discount times, and 0 for both flags. Implementing
 * Serializable lets instances go through Java serialization.
 */
data class MemberDetailBean (
    @SerializedName("hmgt_id")
    val hmgtId: String = "",
    @SerializedName("hmgt_title")
    val hmgtTitle: String = "",
    @SerializedName("hmgt_title_web_id")
    val hmgtTitleWebId: String = "",
    @SerializedName("hmgt_title_app_id")
    val hmgtTitleAppId: String = "",
    @SerializedName("hmgt_outline")
    val hmgtOutline: String = "",
    @SerializedName("hmgt_equities")
    val hmgtEquities: String = "",
    @SerializedName("hmgt_label")
    val hmgtLabel: String = "",
    @SerializedName("hmgt_can_down_doc")
    val hmgtCanDownDoc: String = "",
    @SerializedName("hmgt_price")
    val hmgtPrice: String = "",
    @SerializedName("hmgt_renew_discounts")
    val hmgtRenewDiscounts: String = "",
    @SerializedName("hmgt_discounts")
    val hmgtDiscounts: String = "",
    @SerializedName("hmgt_dis_s_time")
    val hmgtDisSTime: String = "",
    @SerializedName("hmgt_dis_e_time")
    val hmgtDisETime: String = "",
    @SerializedName("hmgt_status")
    val hmgtStatus: String = "",
    @SerializedName("hmgt_buys")
    val hmgtBuys: String = "",
    @SerializedName("hmgt_deal_volume")
    val hmgtDealVolume: String = "",
    @SerializedName("hmgt_order_nums")
    val hmgtOrderNums: String = "",
    @SerializedName("hmgt_create_at")
    val hmgtCreateAt: String = "",
    @SerializedName("hmgt_title_web_url")
    val hmgtTitleWebUrl: String = "",
    @SerializedName("hmgt_title_app_url")
    val hmgtTitleAppUrl: String = "",
    @SerializedName("hmgt_discount_price")
    val hmgtDiscountPrice: String = "0",
    @SerializedName("hmgt_is_discount")
    val hmgtIsDiscount: Int = 0,
    @SerializedName("hmgt_renew_price")
    val hmgtRenewPrice: String = "",
    @SerializedName("hmgt_is_renew")
    val hmgtIsRenew: Int = 0,
    @SerializedName("hmgt_duration")
    val hmgtDuration: String = "0",
    @SerializedName("hmgt_duration_unit")
    val hmgtDurationUnit: String = "",
    @SerializedName("hmgt_discount_remain_times")
    val hmgtDiscountRemainTimes: String = "0"


):Serializable
