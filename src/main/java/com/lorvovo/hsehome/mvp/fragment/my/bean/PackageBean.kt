/*
 * Describes a course package read from JSON by Gson, carrying its name, pricing, short intro,
 * banners and course count.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * The defaults give this class a no-argument constructor, so a missing key such as
 * cpck_price_items leaves an empty list rather than null. Unlike the certificate record, the
 * properties are read-only val and the class is not Serializable.
 */
data class PackageBean(
        @SerializedName("cpck_name")
        val cpckName: String = "",
        @SerializedName("cpck_name_index")
        val cpckNameIndex: String = "",
        @SerializedName("cpck_price_type")
        val cpckPriceType: Int = 0,
        @SerializedName("cpck_origin_price")
        val cpckOriginPrice: Int = 0,
        @SerializedName("cpck_origin_price_str")
        val cpckOriginPriceStr: String = "",
        @SerializedName("cpck_price_items")
        val cpckPriceItems: List<CpckPriceItem> = listOf(),
        @SerializedName("cpck_short_intro")
        val cpckShortIntro: String = "",
        @SerializedName("cpck_banners")
        val cpckBanners: CpckBanners = CpckBanners(),
        @SerializedName("cpck_course_count")
        val cpckCourseCount: Int = 0,
        @SerializedName("cpck_wap_detail_url")
        val cpckWapDetailUrl: String = ""
)
