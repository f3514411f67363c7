/*
 * Groups the weekly, monthly and hty ranking sets that Gson reads from week_data, month_data and
 * hty_data, each defaulting to a fresh RankingBean when its key is absent.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ProductRankingListBean(
        @SerializedName("week_data")
        var weekData: RankingBean = RankingBean(),
        @SerializedName("month_data")
        val monthData: RankingBean = RankingBean(),
        @SerializedName("hty_data")
        val htyData: RankingBean = RankingBean()
) : Serializable
