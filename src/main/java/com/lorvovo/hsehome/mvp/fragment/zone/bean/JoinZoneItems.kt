/*
 * One joined zone, with its company id, parsed by Gson from snake_case keys; the adapter treats
 * is_default_zone 1 as default.
 */
package com.lorvovo.hsehome.mvp.fragment.zone.bean

import com.google.gson.annotations.SerializedName

data class JoinZoneItems(
    @SerializedName("company_id")
    var companyId: String = "",
    @SerializedName("zone_id")
    var zoneId: String = "",
    @SerializedName("zone_name")
    var zoneName: String = "",
    @SerializedName("jump_url")
    var jumpUrl: String = "",
    @SerializedName("is_default_zone")
    var isDefaultZone: Int = 0
)
