/*
 * Maps five string keys describing a zone onto fields through Gson's SerializedName annotations.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defaults let Gson build it with no arguments, and Serializable lets Java serialization write a
 * whole instance.
 */
data class DefaultZoneInfo(
        @SerializedName("zone_id")
        var zoneId: String = "",

        @SerializedName("jump_url")
        var jumpUrl: String = "",

        @SerializedName("jump_app_url")
        var jumpAppUrl: String = "",

        @SerializedName("zone_name")
        var zoneName: String = "",

        @SerializedName("zone_mobile_banner_url")
        var zoneMobileBannerUrl: String = ""
) : Serializable
