/*
 * Carries one course question as decoded from JSON by Gson: its text, two picture paths, answer
 * options and correct answers, plus result fields for the time used, the right flag and the user's
 * and right selections.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All parameters have defaults, so Kotlin emits a no-argument constructor and Gson leaves absent
 * keys at zero, an empty string or an empty list; answers alone is a mutable list.
 */
data class CourseQuestion(
        @SerializedName("answer_idx")
        var answerIdx: Int = 0,
        @SerializedName("q_type")
        var qType: Int = 0,
        @SerializedName("answer_num")
        var answerNum: Int = 0,
        @SerializedName("question")
        var question: String = "",
        @SerializedName("correctq")
        var correctq: String = "",
        @SerializedName("pic1_path")
        var pic1Path: String = "",
        @SerializedName("pic2_path")
        var pic2Path: String = "",
        @SerializedName("answers")
        var answers: MutableList<String> = mutableListOf(),
        @SerializedName("corrects")
        var corrects: List<String> = listOf(),
        @SerializedName("using_time")
        var usingTime: Int = 0,
        @SerializedName("is_right")
        var isRight: Int = 0,
        @SerializedName("user_selection")
        var userSelection: List<String> = listOf(),
        @SerializedName("right_selection")
        var rightSelection: List<String> = listOf()
) : Serializable
