/*
 * Holds one record that Gson reads from JSON, with each annotated property taking the value under
 * its named key. All of them are strings except og_params, which is parsed into a nested OgParams.
 * odBelongName has no annotation and is mutable, so it can be assigned after parsing.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Keys
 * missing from the JSON therefore leave an empty string or a fresh OgParams.
 */
data class OdGood(

    @SerializedName(value = "og_id")
    val ogId: String = "",

    @SerializedName(value = "og_od_id")
    val ogOdId: String = "",

    @SerializedName(value = "og_g_name")
    val ogGName: String = "",

    @SerializedName(value = "og_gs_type")
    val ogGsType: String = "",  //类型

    @SerializedName(value = "og_gs_sid")
    val ogGsSid: String = "",

    @SerializedName(value = "og_belong_id")
    val ogBelongId: String = "",

    @SerializedName(value = "og_belong_type")
    val ogBelongType: String = "",

    @SerializedName(value = "og_price")
    val ogPrice: String = "",

    @SerializedName(value = "og_price_type")
    val ogPriceType: String = "",

    @SerializedName(value = "og_params")
    val ogParams: OgParams = OgParams(),

    @SerializedName(value = "og_price_str")
    val ogPriceStr: String = "",

    @SerializedName(value = "og_create_name")
    val ogCreateName: String = "",

    var odBelongName: String = "",

    @SerializedName(value = "og_origin_price_str")
    val ogOriginPriceStr: String = "",

    @SerializedName(value = "od_origin_price")
    val ogOriginPrice: String = ""




)
