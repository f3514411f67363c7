/*
 * Groups the joined and followed zone lists read from one JSON object; either list stays empty
 * when its key is absent.
 */
package com.lorvovo.hsehome.mvp.fragment.zone.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MyRelateZoneBean(

    @SerializedName("join_zone_items")
    var joinZoneItems: List<JoinZoneItems> = emptyList(),
    @SerializedName("focus_zone_items")
    var focusZoneItems: List<FocusZoneItems> = emptyList()

) : Serializable
