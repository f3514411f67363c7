/*
 * Gson model with one mutable Int per home section key. Most keys match HomeResult's lists, but
 * this one has course_hot_words where HomeResult has hseman_hot_words.
 */
package com.lorvovo.hsehome.mvp.fragment.root.bean

import com.google.gson.annotations.SerializedName

/**
 * The fields are vars, so their values can be reassigned after parsing, and any key missing from
 * the JSON stays 0.
 */
data class Lut(
    @SerializedName("banner")
    var banner: Int = 0,
    @SerializedName("bn_promotions")
    var bnPromotions: Int = 0,
    @SerializedName("course_hot_words")
    var courseHotWords: Int = 0,
    @SerializedName("discuss_hot_words")
    var discussHotWords: Int = 0,
    @SerializedName("headline")
    var headline: Int = 0,
    @SerializedName("hot_words")
    var hotWords: Int = 0,
    @SerializedName("icon_menu")
    var iconMenu: Int = 0,
    @SerializedName("icon_promotions")
    var iconPromotions: Int = 0,
    @SerializedName("product_hot_words")
    var productHotWords: Int = 0
)
