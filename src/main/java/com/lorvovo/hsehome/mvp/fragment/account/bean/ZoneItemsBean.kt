/*
 * Carries one zone entry and its company's name and logo URL, mapped from snake_case JSON keys.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All six fields are strings that default to empty, so a missing key reads as empty rather than
 * null.
 */
data class ZoneItemsBean (

    @SerializedName("zone_id")
    var zoneId: String= "",
    @SerializedName("jump_method")
    var jumpMethod: String= "",
    @SerializedName("zone_name")
    var zoneName: String= "",
    @SerializedName("zone_company_id")
    var zoneCompanyId: String= "",
    @SerializedName("zone_company_name")
    var zoneCompanyName: String= "",
    @SerializedName("zone_company_logo_url")
    var zoneCompanyLogoUrl: String= ""
) : Serializable
