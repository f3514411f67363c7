/*
 * Maps one JSON course entry onto mutable strings: the course's title, code, length, id and cover
 * URL, plan and privilege ids, learn mode with its display text, and the mlc_ status and progress
 * fields.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every value, numeric-looking ones such as progress and length included, is kept as a string
 * defaulting to empty, so callers must parse it themselves.
 */
data class MemberLearnCourseBean(
    @SerializedName("course_title")
    var courseTitle: String = "",
    @SerializedName("course_code")
    var courseCode: String = "",
    @SerializedName("course_vlength")
    var courseVlength: String = "",
    @SerializedName("course_id")
    var courseId: String = "",
    @SerializedName("plan_id")
    var planId: String = "",
    @SerializedName("learn_mode")
    var learnMode: String = "",
    @SerializedName("from_type")
    var fromType: String = "",
    @SerializedName("mlc_id")
    var mlcId: String = "",
    @SerializedName("mlc_status")
    var mlcStatus: String = "",
    @SerializedName("mlc_learn_progress")
    var mlcLearnProgress: String = "",
    @SerializedName("priv_id")
    var privId: String = "",
    @SerializedName("priv_invalid_type")
    var privInvalidType: String = "",
    @SerializedName("learn_mode_str")
    var learnModeStr: String = "",
    @SerializedName("mlc_easy_status")
    var mlcEasyStatus: String = "",
    @SerializedName("course_cover_file_url")
    var courseCoverFileUrl: String = ""
):Serializable
