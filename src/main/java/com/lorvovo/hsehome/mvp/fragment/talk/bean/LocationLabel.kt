/*
 * Four address parts, country down to district, which Gson reads from same-named JSON keys; each
 * defaults to an empty string.
 */
package com.lorvovo.hsehome.mvp.fragment.talk.bean

import com.google.gson.annotations.SerializedName

data class LocationLabel(
    @SerializedName("city")
    var city: String="",

    @SerializedName("country")
    var country: String="",

    @SerializedName("district")
    var district: String="",

    @SerializedName("province")
    var province: String="" // 省份
)
