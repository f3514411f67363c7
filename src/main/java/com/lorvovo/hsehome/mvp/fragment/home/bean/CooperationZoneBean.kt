/*
 * Holds one cooperation zone record parsed from JSON by Gson, each property bound through
 * @SerializedName to a snake_case key such as "zone_id" or "jump_url". Because every constructor
 * parameter has a default, Kotlin also generates a no-argument constructor, so Gson can build the
 * object and keep the defaults for keys absent from the payload.
 */
package com.lorvovo.hsehome.mvp.fragment.home.bean

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equals, hashCode and copy compare or clone across all thirty properties.
 * zoneId, structureId and userNotifies are strings that default to "0" rather than an empty
 * string. userNotifies is the only var, so it alone can be reassigned after parsing.
 */
data class CooperationZoneBean(
    @SerializedName("auto_bind") val autoBind: Int = 0,
    @SerializedName("company_id") val companyId: Int = 0,
    @SerializedName("company_name") val companyName: String = "",
    @SerializedName("create_huid") val createHuid: Int = 0,
    @SerializedName("create_time") val createTime: Int = 0,
    @SerializedName("is_show") val isShow: Int = 0,
    @SerializedName("jump_method") val jumpMethod: Int = 0,
    @SerializedName("jump_url") val jumpUrl: String = "",
    @SerializedName("cover_mobile_url") val coverMobileUrl: String = "",
    @SerializedName("mobile_notice_img_id") val mobileNoticeImgId: String = "",
    @SerializedName("mobile_notice_img_url") val mobileNoticeImgUrl: String = "",
    @SerializedName("mobile_pop_url") val mobilePopUrl: String = "",
    @SerializedName("notice_agree_msg") val noticeAgreeMsg: String = "",
    @SerializedName("notice_refuse_msg") val noticeRefuseMsg: String = "",
    @SerializedName("notice_text") val noticeText: String = "",
    @SerializedName("rank_value") val rankValue: Int = 0,
    @SerializedName("self_bind") val selfBind: Int = 0,
    @SerializedName("showname") val showname: String = "",
    @SerializedName("template_code") val templateCode: String = "",
    @SerializedName("update_time") val updateTime: Int = 0,
    @SerializedName("cover_web_url") val coverWebUrl: String = "",
    @SerializedName("web_notice_img_id") val webNoticeImgId: String = "",
    @SerializedName("web_notice_img_url") val webNoticeImgUrl: String = "",
    @SerializedName("web_pop_id") val webPopId: String = "",
    @SerializedName("zone_id") val zoneId: String = "0",
    @SerializedName("zone_name") val zoneName: String = "",
    @SerializedName("zone_type") val zoneType: String = "",
    @SerializedName("url_verify") val urlVerify: Int = 0,
    @SerializedName("structure_id") val structureId: String = "0",
    @SerializedName("user_notifies") var userNotifies: String = "0"
)
