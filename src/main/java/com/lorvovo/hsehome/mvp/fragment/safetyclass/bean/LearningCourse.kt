/*
 * Holds one course entry joined with the current user's learning record, filled from JSON by Gson
 * through the SerializedName keys. It implements Serializable so instances can be passed whole,
 * for example in a Bundle or Intent extra. It also implements MultiItemEntity, so a multi-type
 * list adapter can ask each entry for its view type. Fields prefixed course_ describe the course
 * and mlc_ fields the user's record.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Gson uses it,
 * and any key missing from the JSON keeps its default instead of becoming null. Most values stay
 * as strings even when they look numeric. Only uliId, courseRealPrice, courseDiscount and
 * planZoneId are Int, and courseDiscountPrice is a string that defaults to "0". Elements of
 * courseDiscountItems come back untyped because the list is declared as List<Any>.
 */
data class LearningCourse(
    @SerializedName("course_id")
    var courseId: String = "",
    @SerializedName("course_code")
    var courseCode: String = "",
    @SerializedName("course_title")
    var courseTitle: String = "",
    @SerializedName("course_create_cpy_id")
    var courseCreateCpyId: String = "",
    @SerializedName("course_duration")
    var courseDuration: String = "",
    @SerializedName("course_cover_file_id")
    var courseCoverFileId: String = "",
    @SerializedName("mlc_id")
    var mlcId: String = "",
    @SerializedName("mlc_course_id")
    var mlcCourseId: String = "",
    @SerializedName("mlc_belong_huid")
    var mlcBelongHuid: String = "",
    @SerializedName("mlc_learn_progress")
    var mlcLearnProgress: String = "",
    @SerializedName("mlc_priv_id")
    var mlcPrivId: String = "",
    @SerializedName("mlc_priv_from")
    var mlcPrivFrom: String = "",
    @SerializedName("mlc_final_score")
    var mlcFinalScore: String = "",
    @SerializedName("mlc_test_score")
    var mlcTestScore: String = "",
    @SerializedName("mlc_focus_score")
    var mlcFocusScore: String = "",
    @SerializedName("mlc_speed_score")
    var mlcSpeedScore: String = "",
    @SerializedName("mlc_discuss_score")
    var mlcDiscussScore: String = "",
    @SerializedName("mlc_note_score")
    var mlcNoteScore: String = "",
    @SerializedName("mlc_learn_count")
    var mlcLearnCount: String = "",
    @SerializedName("mlc_cert_mode")
    var mlcCertMode: String = "",
    @SerializedName("mlc_cert_tpl")
    var mlcCertTpl:String = "",
    @SerializedName("mlc_cert_duration")
    var mlcCertDuration: String = "",
    @SerializedName("mlc_learn_mode")
    var mlcLearnMode: String = "",
    @SerializedName("mlc_status")
    var mlcStatus: String = "",
    @SerializedName("mlc_learn_status")
    var mlcLearnStatus: String = "",
    @SerializedName("mlc_check_status")
    var mlcCheckStatus: String = "",
    @SerializedName("mlc_exam_status")
    var mlcExamStatus: String = "",
    @SerializedName("mlc_test_status")
    var mlcTestStatus: String = "",
    @SerializedName("mlc_created_at")
    var mlcCreatedAt: String = "",
    @SerializedName("mlc_updated_at")
    var mlcUpdatedAt: String = "",
    @SerializedName("uli_id")
    var uliId: Int = 0,
    @SerializedName("mlc_last_learn_at")
    var mlcLastLearnAt: String = "",
    @SerializedName("course_total_learn")
    var courseTotalLearn: String = "",
    @SerializedName("course_average_score")
    var courseAverageScore: String = "",
    @SerializedName("course_cpy_name")
    var courseCpyName: String = "",
    @SerializedName("course_cover_file_url")
    var courseCoverFileUrl: String = "",
    /**
     * 是否顯示重新學習
     */
    @SerializedName("show_restart_btn")
    var showRestartBtn: Boolean = false,
    /**
     * course_real_price & course_discount_price: 課程價格
     */
    @SerializedName("course_real_price")
    var courseRealPrice: Int = 0,
    @SerializedName("course_discount_price")
    var courseDiscountPrice: String = "0",
    @SerializedName("course_discount_items")
    var courseDiscountItems: List<Any> = listOf(),
    @SerializedName("course_discount")
    var courseDiscount: Int = 0,
    @SerializedName("course_gid")
    var courseGid: String = "",
    @SerializedName("plan_zone_id")
    var planZoneId: Int = 0
) : Serializable, MultiItemEntity {
    // Returns the same constant for every instance, whatever its field values, so the adapter
    // binds all of these entries with one layout.
    override fun getItemType(): Int {
        return MY_STUDY_LEARNING
    }
}
