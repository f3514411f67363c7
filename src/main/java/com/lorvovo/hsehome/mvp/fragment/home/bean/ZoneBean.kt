/*
 * Holds one zone record as Gson decodes it from JSON, with each snake_case key bound to a
 * camelCase property through @SerializedName. The class has no logic of its own: values come in
 * through deserialization and go out through the generated accessors, equals, hashCode, copy and
 * toString. It implements Serializable so a whole instance can go through Java serialization, and
 * every property is an Int or a String, both of which are serializable.
 */
package com.lorvovo.hsehome.mvp.fragment.home.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson can build
 * the object through it and then fill fields by reflection, which leaves 0 or an empty string for
 * any key absent from the JSON. For example, a payload holding only zone_id 5 yields zoneId 5,
 * isShow 0 and zoneName "".
 */
data class ZoneBean(@SerializedName("zone_id") val zoneId: Int = 0,
                    @SerializedName("zone_name") val zoneName: String = "",
                    @SerializedName("company_name") val companyName: String = "",
                    @SerializedName("company_logo_pic_url") val companyLogoPicUrl: String = "",
                    @SerializedName("belong_name") val belongName: String = "",
                    @SerializedName("cover_web_url") val coverWebUrl: String = "",
                    @SerializedName("cover_mobile_url") val coverMobileUrl: String = "",
                    @SerializedName("jump_method") val jumpMethod: Int = 0,
                    @SerializedName("jump_url") val jumpUrl: String = "",
                    @SerializedName("create_huid") val createHuid: Int = 0,
                    @SerializedName("create_time") val createTime: Int = 0,
                    @SerializedName("update_time") val updateTime: Int = 0,
                    @SerializedName("is_show") val isShow: Int = 0,
                    @SerializedName("notice_agree_msg") val noticeAgreeMsg: String = "",
                    @SerializedName("notice_refuse_msg") val noticeRefuseMsg: String = "",
                    @SerializedName("web_notice_img_url") val webNoticeImgUrl: String = "",
                    @SerializedName("mobile_notice_img_url") val mobileNoticeImgUrl: String = "",
                    @SerializedName("notice_text") val noticeText: String = "",
                    @SerializedName("web_pop_url") val webPopUrl: String = "",
                    @SerializedName("mobile_pop_url") val mobilePopUrl: String = "",
                    @SerializedName("url_verify") val urlVerify: Int = 0,
                    @SerializedName("self_bind") val selfBind: Int = 0,
                    @SerializedName("auto_bind") val autoBind: Int = 0,
                    @SerializedName("zone_type") val zoneType: String = "",
                    @SerializedName("enter_main_page") val enterMainPage: Int = 0,
                    @SerializedName("web_intro_img_url") val webIntroImgUrl: String = "",
                    @SerializedName("mobile_intro_img_url") val mobileIntroImgUrl: String = "",
                    @SerializedName("company_id") val companyId: Int = 0
): Serializable
