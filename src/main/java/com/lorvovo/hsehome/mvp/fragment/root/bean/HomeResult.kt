/*
 * Gson maps the home payload: each list field reads one JSON key, and totalUpdateTime reads the
 * integer under total_update_time. The HOME_RECOMMEND constants are plain Int codes from 2000 to
 * 2003.
 */
package com.lorvovo.hsehome.mvp.fragment.root.bean

import com.google.gson.annotations.SerializedName

const val HOME_RECOMMEND_HEAD = 2000
const val HOME_RECOMMEND_ITEM_COURSE = 2001
const val HOME_RECOMMEND_ITEM_PRODUCT = 2002
const val HOME_RECOMMEND_ITEM_SERVICE = 2003

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor, and Gson keeps an empty
 * list or zero for any key missing from the JSON.
 */
data class HomeResult(
    @SerializedName("headline")
    val headline: List<HeadLineItem> = listOf(),
    @SerializedName("hot_words")
    val hotWords: List<HotWordItem> = listOf(),
    @SerializedName("product_hot_words")
    val productHotWords: List<HotWordItem> = listOf(),
    @SerializedName("discuss_hot_words")
    val discussHotWords: List<HotWordItem> = listOf(),
    @SerializedName("hseman_hot_words")
    val hsemanHotWords: List<HotWordItem> = listOf(),
    @SerializedName("banner")
    val banner: List<BannerItem> = listOf(),
    @SerializedName("icon_promotions")
    val iconPromotions: List<BannerItem> = listOf(),
    @SerializedName("bn_promotions")
    val bnPromotions: List<BannerItem> = listOf(),
    @SerializedName("icon_menu")
    val icon_menu:List<BannerItem> = listOf(),
    @SerializedName("total_update_time")
    val totalUpdateTime: Int = 0
)
