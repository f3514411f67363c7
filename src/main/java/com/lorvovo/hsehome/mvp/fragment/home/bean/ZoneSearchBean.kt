/*
 * Holds one zone record parsed by Gson, each SerializedName key mapping a snake_case JSON field
 * onto a String property.
 */
package com.lorvovo.hsehome.mvp.fragment.home.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and absent keys stay
 * empty strings.
 */
data class ZoneSearchBean(
        @SerializedName("zone_id")
        var zoneId: String = "",//	专区ID
        @SerializedName("zone_name")
        var zoneName: String = "",//	专区名称
        @SerializedName("jump_url")
        var jumpUrl: String = "",//	跳转地址
        @SerializedName("zone_image_url")
        var zoneImageUrl: String = "",//	专区图片地址
        @SerializedName("company_id")
        var companyId: String = "",//	企业ID
        @SerializedName("jump_method")
        var jumpMethod: String = "",//	跳转方式
        @SerializedName("url_verify")
        var urlVerify: String = ""//	是否需要检索URL地址
) : Serializable
