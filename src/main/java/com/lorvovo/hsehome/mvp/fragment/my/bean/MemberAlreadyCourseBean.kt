/*
 * Holds one course record as JSON delivers it: the course's code, title, type, status, cover and
 * price, the priv_ fields, and the plan name and zone. Gson fills it from snake_case keys through
 * the SerializedName annotations. It implements Serializable, so a whole record can go through
 * Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor. Gson can use
 * it, and keys missing from the JSON keep an empty string, or 0 for uliId. Counts, times and
 * prices such as privLearnMaxTime, privCertDuration and coursePrice are Strings, so callers must
 * parse them before doing any arithmetic. Equality and copy come from the data class and compare
 * every field.
 */
data class MemberAlreadyCourseBean(
    @SerializedName("course_code")
    val courseCode: String = "",
    @SerializedName("course_cover_file_id")
    val courseCoverFileId: String = "",
    @SerializedName("course_title")
    val courseTitle: String = "",
    @SerializedName("course_type")
    val courseType: String = "",
    @SerializedName("course_sub_type")
    val courseSubType: String = "",
    @SerializedName("course_status")
    val courseStatus: String = "",
    @SerializedName("priv_id")
    val privId: String = "",
    @SerializedName("course_id")
    val courseId: String = "",
    @SerializedName("priv_uid")
    val privUid: String = "",
    @SerializedName("priv_from")
    val privFrom: String = "",
    @SerializedName("priv_from_id")
    val privFromId: String = "",
    @SerializedName("priv_status")
    val privStatus: String = "",
    @SerializedName("priv_cert_type")
    val privCertType: String = "",
    @SerializedName("priv_cert_duration")
    val privCertDuration: String = "",
    @SerializedName("priv_cert_dur_unit")
    val privCertDurUnit: String = "",
    @SerializedName("priv_learn_type")
    val privLearnType: String = "",
    @SerializedName("priv_learn_max_time")
    val privLearnMaxTime: String = "",
    @SerializedName("priv_learn_cur_time")
    val privLearnCurTime: String = "",
    @SerializedName("priv_created_at")
    val privCreatedAt: String = "",
    @SerializedName("priv_updated_at")
    val privUpdatedAt: String = "",
    @SerializedName("priv_break_status")
    val privBreakStatus: String = "",
    @SerializedName("priv_cert_tpl")
    val privCertTpl: String = "",
    @SerializedName("priv_comment")
    val privComment: String = "",
    @SerializedName("priv_invalid_at")
    val privInvalidAt: String = "",
    @SerializedName("priv_invalid_type")
    val privInvalidType: String = "",
    @SerializedName("priv_from_mode")
    val privFromMode: String = "",
    @SerializedName("plan_name")
    val planName: String = "",
    @SerializedName("plan_zone_id")
    val planZoneId: String = "",
    @SerializedName("uli_id")
    val uliId: Int = 0,
    @SerializedName("course_cover_file_url")
    val courseCoverFileUrl: String = "",
    @SerializedName("course_price_str")
    val coursePriceStr: String = "",
    @SerializedName("course_price")
    val coursePrice: String = ""
) : Serializable
