package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 我的订单
 */
data class OdGoodsMember(
        @SerializedName("og_id")
        val ogId: String = "",
        @SerializedName("og_od_id")
        val ogOdId: String = "",
        @SerializedName("og_g_name")
        val ogGName: String = "",
        @SerializedName("og_gs_type")
        val ogGsType: String = "",
        @SerializedName("og_gs_sid")
        val ogGsSid: String = "",
        @SerializedName("og_belong_id")
        val ogBelongId: String = "",
        @SerializedName("og_belong_type")
        val ogBelongType: String = "",
        @SerializedName("og_price")
        val ogPrice: String = "",
        @SerializedName("og_buy_num")
        val ogBuyNum: String = "",
        @SerializedName("og_group_price_str")
        val ogGroupPriceStr: String = "",
        @SerializedName("og_price_type")
        val ogPriceType: String = "",
        @SerializedName("og_params")
        val ogParams: OgParamsMember = OgParamsMember(),
        @SerializedName("og_price_str")
        val ogPriceStr: String = "",
        @SerializedName("og_create_name")
        val ogCreateName: String = "",
        var odPriceStr: String = ""
) : Serializable
