/*
 * Holds membership details decoded by Gson from snake_case JSON keys, keeping every value as a
 * string, numeric-looking ones included.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All parameters have defaults, so Kotlin emits a no-argument constructor and Gson keeps these
 * defaults for absent keys: memStatus falls back to "3", every other field to an empty string.
 */
data class MemberInfoBean(
    @SerializedName("mem_name")
    var memName: String = "",
    @SerializedName("mem_status")
    var memStatus: String = "3",
    @SerializedName("ump_expired_at")
    var umpExpiredAt: String = "",
    @SerializedName("ump_type")
    var umpType: String = "",
    @SerializedName("ump_start_at")
    var umpStartAt: String = "",
    @SerializedName("ump_total_discount_fee")
    var umpTotalDiscountFee: String = "",
    @SerializedName("ump_total_discount_fee_str")
    var umpTotalDiscountFeeStr: String = "",
    @SerializedName("ump_rest_doc_download_count")
    var umpRestDocDownloadCount: String = "",
    @SerializedName("ump_rest_duration_str")
    var umpRestDurationStr: String = "",
    @SerializedName("ump_rest_duration")
    var umpRestDuration: String = ""
): Serializable
