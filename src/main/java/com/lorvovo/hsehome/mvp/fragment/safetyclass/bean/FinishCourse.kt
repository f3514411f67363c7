/*
 * Holds one finished-course record from a JSON response, with each field bound to its snake_case
 * key through Gson's SerializedName. Every constructor parameter has a default, so Kotlin also
 * generates a no-argument constructor; keys absent from the JSON keep values such as "", 0, false
 * or an empty list. Being Serializable, an instance can be written with Java serialization. As a
 * MultiItemEntity from BaseRecyclerViewAdapterHelper, it gives a multi-type adapter a view type
 * through getItemType.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Scores, progress, counts, durations and timestamps are all stored as String, so callers must
 * parse them before doing any arithmetic. Prices are typed unevenly: courseRealPrice and
 * courseDiscount are Int, while courseDiscountPrice is a String defaulting to "0".
 * courseDiscountItems is List<Any>, so Gson fills it with generic values, such as LinkedTreeMap
 * for JSON objects, rather than with a typed class.
 */
data class FinishCourse(
    @SerializedName("course_id")
    var courseId: String = "",//课程id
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
    var mlcCertTpl: String = "",
    @SerializedName("mlc_cert_duration")
    var mlcCertDuration: String = "",
    @SerializedName("mlc_learn_mode")
    var mlcLearnMode: String = "",
    @SerializedName("mlc_status")
    var mlcStatus: String = "",
    @SerializedName("mlc_learn_status")
    var mlcLearnStatus: String = "",//课程学习状态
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
    @SerializedName("mlc_last_learn_at")
    var mlcLastLearnAt: String = "",
    @SerializedName("course_total_learn")
    var courseTotalLearn: String = "",
    @SerializedName("course_average_score")
    var courseAverageScore: String = "",
    @SerializedName("course_cpy_name")
    var courseCpyName: String = "",//公司名称
    @SerializedName("course_cover_file_url")
    var courseCoverFileUrl: String = "",
    @SerializedName("show_restart_btn")
    var showRestartBtn: Boolean = false,//是否可以重新学习
    @SerializedName("course_real_price")
    var courseRealPrice: Int = 0,//课程实际售价
    @SerializedName("course_discount_price")
    var courseDiscountPrice: String = "0",//折后价格
    @SerializedName("course_discount_items")
    var courseDiscountItems: List<Any> = emptyList(),//折扣项
    @SerializedName("course_discount")
    var courseDiscount: Int = 0,//折扣
    @SerializedName("course_gid")
    var courseGid: String = "",
    @SerializedName("plan_zone_id")
    var planZoneId: Int = 0
) : Serializable,MultiItemEntity{
    // 多类型列表中本项的类型
    override fun getItemType(): Int {
        // Every instance returns this one constant, whatever its fields hold, so all FinishCourse
        // items in a list share a single view type and the adapter gives each of them the layout
        // it registered for MY_STUDY_FINISHED.
        return MY_STUDY_FINISHED
    }

}
