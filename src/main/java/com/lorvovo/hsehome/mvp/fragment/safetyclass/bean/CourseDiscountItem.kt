/*
 * Holds one discount record mapped by Gson from "sr_" JSON keys, and implements Serializable so
 * the whole object can go through Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only the id is an Int; the discount, creation time and remaining duration stay strings that
 * default to "0", so callers must parse them before doing any arithmetic.
 */
data class CourseDiscountItem(
    @SerializedName("sr_id")
    var srId: Int = 0,
    @SerializedName("sr_type")
    var srType: String = "",
    @SerializedName("sr_name")
    var srName: String = "",
    @SerializedName("sr_discount")
    var srDiscount: String = "0",
    @SerializedName("sr_use_params")
    var srUseParams: String = "",
    @SerializedName("sr_limit_params")
    var srLimitParams: String = "",
    @SerializedName("sr_created_at")
    var srCreatedAt: String = "0",
    @SerializedName("sr_rest_duration")
    var srRestDuration: String = "0"
) : Serializable
