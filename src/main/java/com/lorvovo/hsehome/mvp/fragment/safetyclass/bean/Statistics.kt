/*
 * Gson reads one user's course-learning statistics from the snake_case keys named in the
 * annotations, and Serializable lets the object be written with Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Counts, watch length, pass rate and average score are all kept as Strings, so callers must parse
 * them before doing arithmetic; an absent key leaves "", which a number parser would reject.
 */
data class Statistics(

    @SerializedName("usts_belong_huid") var ustsBelongHuid:String = "",

    @SerializedName("usts_course_watch_length") var ustsCourseWatchLength:String = "",

    @SerializedName("usts_course_note_count") var ustsCourseNoteCount:String = "",

    @SerializedName("usts_course_learn_count") var ustsCourseLearnCount:String = "",

    @SerializedName("usts_course_passed_count") var ustsCoursePassedCount:String = "",

    @SerializedName("usts_course_cert_count") var ustsCourseCertCount:String = "",

    @SerializedName("usts_course_passed_rate") var ustsCoursePassedRate:String = "",

    @SerializedName("usts_course_average_score") var ustsCourseAverageScore:String = "",

    @SerializedName("valid_study_time_count") var validStudyTimeCount:String = ""
) : Serializable
