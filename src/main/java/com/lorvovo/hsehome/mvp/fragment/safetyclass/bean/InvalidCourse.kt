/*
 * Holds one course record that has become invalid, read by Gson from snake_case JSON keys mapped
 * through SerializedName. It implements Java Serializable, so it can be written as a whole object.
 * It also implements MultiItemEntity, whose item type lets a multi-type list adapter pick a layout
 * per row.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; JSON keys absent
 * from a response keep the empty string or zero. Only planZoneId and privInvalidType are Int, and
 * the other ids and times stay strings.
 */
data class InvalidCourse(
    @SerializedName("course_code") var courseCode: String = "",
    @SerializedName("course_cover_file_id") var courseCoverFileId: String = "",
    @SerializedName("course_title") var courseTitle: String = "",
    @SerializedName("course_type") var courseType: String = "",
    @SerializedName("priv_id") var privId: String = "",
    @SerializedName("course_id") var courseId: String = "",
    @SerializedName("priv_uid") var privUid: String = "",
    @SerializedName("priv_from") var privFrom: String = "",
    @SerializedName("priv_from_id") var privFromId: String = "",
    @SerializedName("priv_status") var privStatus: String = "",
    @SerializedName("priv_cert_type") var privCertType: String = "",
    @SerializedName("priv_cert_duration") var privCertDuration: String = "",
    @SerializedName("priv_learn_type") var privLearnType: String = "",
    @SerializedName("priv_learn_max_time") var privLearnMaxTime: String = "",
    @SerializedName("priv_learn_cur_time") var privLearnCurTime: String = "",
    @SerializedName("priv_created_at") var privCreatedAt: String = "",
    @SerializedName("priv_updated_at") var privUpdatedAt: String = "",
    @SerializedName("plan_name") var planName: String = "",
    @SerializedName("course_cover_file_url") var courseCoverFileUrl: String = "",
    @SerializedName("uli_id") var uliId: String = "",
    @SerializedName("plan_zone_id") var planZoneId: Int = 0,
    @SerializedName("priv_invalid_comment") var privInvalidComment: String = "",
    @SerializedName("priv_invalid_type") var privInvalidType: Int = 0,
    @SerializedName("priv_invalid_at") var privInvalidAt: String = ""
) : Serializable, MultiItemEntity {
    // Every instance returns the same MY_STUDY_INVALIDED constant, so all these rows share one
    // view type.
    override fun getItemType(): Int {
        return MY_STUDY_INVALIDED
    }
}
