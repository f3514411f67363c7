/*
 * Describes one pricing rule for a course, bound to JSON by Gson: its ids, buy type, integer
 * price, a base-rule flag and a raw parameter string.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CoursePriceRule(
    @SerializedName("cpr_id")
    var cprId: Int = 0,
    @SerializedName("course_id")
    var courseId: Int = 0,
    @SerializedName("co_buy_type")
    var coBuyType: String = "",
    @SerializedName("co_price")
    var coPrice: Int = 0,
    @SerializedName("is_base")
    var isBase: Boolean = false,
    @SerializedName("co_params")
    var coParams: String = ""
) : Serializable
