/*
 * Holds one shopping-cart course entry as parsed by Gson, pairing the cart record's sc_ fields
 * with the course's title, cover and pricing fields. Values that look numeric, such as buy count
 * and prices, are kept as strings.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor and absent
 * JSON keys keep their defaults. For Java serialization to succeed, every CoursePriceRule in the
 * list must also be serializable. isCheck has no SerializedName, so Gson maps it under its own
 * name, and it starts false.
 */
data class ShoppingCarCourseBean(
        @SerializedName("sc_id") var scId: String = "",
        @SerializedName("sc_gid") var scGid: String = "",
        @SerializedName("sc_gtype") var scGtype: String = "",
        @SerializedName("sc_sid") var scSid: String = "",
        @SerializedName("sc_params") var scParams: String = "",
        @SerializedName("sc_buy_num") var scBuyNum: String = "",
        @SerializedName("sc_uid") var scUid: String = "",
        @SerializedName("sc_created_at") var scCreatedAt: String = "",
        @SerializedName("sc_updated_at") var scUpdatedAt: String = "",
        @SerializedName("sc_remove_at") var scRemoveAt: String = "",
        @SerializedName("sc_remove_type") var scRemoveType: String = "",
        @SerializedName("sc_status") var scStatus: String = "",
        @SerializedName("course_title") var courseTitle: String = "",
        @SerializedName("course_real_price") var courseRealPrice: String = "",
        @SerializedName("course_discount_price") var courseDiscountPrice: String = "",
        @SerializedName("course_discount") var courseDiscount: String = "",
        @SerializedName("course_cover_file_url") var courseCoverFileUrl: String = "",
        @SerializedName("course_cpy_name") var courseCpyName: String = "",
        @SerializedName("course_code") var courseCode: String = "",
        @SerializedName("course_price_rules") var coursePriceRules: List<CoursePriceRule> = emptyList(),
        @SerializedName("course_discount_type") val courseDiscountType: String = "",
        @SerializedName("course_has_discount") val courseHasDiscount: Boolean = false,
        @SerializedName("has_repeat_buy") val hasRepeatBuy: String = "0",
        var isCheck: Boolean = false
) : Serializable
