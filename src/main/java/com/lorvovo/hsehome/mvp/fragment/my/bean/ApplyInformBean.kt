/*
 * Carries one record read from JSON by Gson, where each @SerializedName annotation binds a
 * snake_case key to a camelCase property. It has no logic of its own: counts, ids, statuses and
 * times are plain Int fields, while texts and image URLs are Strings. Being Serializable, the
 * whole record can be passed on through Java serialization, such as a Bundle extra.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson starts from
 * those defaults, and any key missing from the JSON leaves its field at 0 or an empty string.
 */
data class ApplyInformBean(

    @SerializedName("agree_num")
    var agreeNum: Int = 0,
    @SerializedName("apply_num")
    var applyNum: Int = 0,
    @SerializedName("apply_status")
    var applyStatus: Int = 0,
    @SerializedName("create_huid")
    var createHuid: Int = 0,
    @SerializedName("create_time")
    var createTime: Int = 0,
    @SerializedName("end_time")
    var endTime: Int = 0,
    @SerializedName("hcsl_id")
    var hcslId: Int = 0,
    @SerializedName("lan_content")
    var lanContent: String = "",
    @SerializedName("lan_id")
    var lanId: Int = 0,
    @SerializedName("lan_title")
    var lanTitle: String = "",
    @SerializedName("mobile_notice_img_url")
    var mobileNoticeImgUrl: String = "",
    @SerializedName("notice_text")
    var noticeText: String = "",
    @SerializedName("read_num")
    var readNum: Int = 0,
    @SerializedName("refuse_num")
    var refuseNum: Int = 0,
    @SerializedName("start_time")
    var startTime: Int = 0,
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("lan_apply_status")
    var lanApplyStatus: Int = 0,
    @SerializedName("update_time")
    var updateTime: Int = 0,
    @SerializedName("waiting_num")
    var waitingNum: Int = 0,
    @SerializedName("web_notice_img_url")
    var webNoticeImgUrl: String = "",
    @SerializedName("zone_id")
    var zoneId: Int = 0,
    @SerializedName("plan_id")
    var planId: Int = 0,
    @SerializedName("plan_end_time")
    var planEndTime: Int = 0
):Serializable
