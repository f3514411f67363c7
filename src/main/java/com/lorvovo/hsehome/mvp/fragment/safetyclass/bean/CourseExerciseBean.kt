/*
 * Holds one course exercise or exam record parsed by Gson from the server's JSON. Each property
 * reads the snake_case key named in its SerializedName and keeps its default when that key is
 * absent, since every constructor parameter has a default and Kotlin then emits a no-argument
 * constructor. The question list is filled from either question_list or q_and_a, while q_and_a_1
 * goes to the separate qAndA list. The record is also Java-serializable. The transient userInfo is
 * skipped by Gson and by default serialization, so two private hooks write and read it by hand as
 * one extra object after the default fields.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Missing keys fall back to the values below, so a payload without time_countdown yields -1 and
 * one without answer_type yields the string "0".
 */
data class CourseExerciseBean(
    @SerializedName("atk_id")
    var atkId: Int = 0,
    @SerializedName("exam_id")
    var examId: Int = 0,
    @SerializedName("exam_code")
    var examCode: String = "",
    @SerializedName("huid")
    var huid: Int = 0,
    @SerializedName("aui_id")
    var auiId: Int = 0,
    @SerializedName("mlc_id")
    var mlcId: Int = 0,
    @SerializedName("mlc_learn_mode")
    var mlcLearnMode: String = "",
    @SerializedName("exam_type")
    var examType: Int = 0,
    @SerializedName("c_id")
    var cId: Int = 0,
    @SerializedName("c_item_id")
    var cItemId: Int = 0,
    @SerializedName("c_item_sid")
    var cItemSid: Int = 0,
    @SerializedName("question_count")
    var questionCount: Int = 0,
    @SerializedName("total_status")
    var totalStatus: String = "",
    @SerializedName("photo_count")
    var photoCount: Int = 0,
    @SerializedName("photo_timing")
    var photoTiming: List<Int> = listOf(),
    @SerializedName("ticket_code")
    var ticketCode: String = "",
    @SerializedName("total_time")
    var totalTime: Int = 0,
    @SerializedName("exam_max_times")
    var examMaxTimes: Int = 0,
    @SerializedName("exam_times")
    var examTimes: Int = 0,
    @SerializedName("finish_times")
    var finishTimes: Int = 0,
    @SerializedName("score_pct_max")
    var scorePctMax: String = "",
    @SerializedName("score_pct_last")
    var scorePctLast: String = "",
    @SerializedName("score_pct")
    var scorePct: String = "",
    @SerializedName("mlc_status")
    var mlcStatus: String = "",
    @SerializedName("pass")
    var pass: String = "",
    @SerializedName("complete")
    var complete: Int = 0,
    @SerializedName("complete_time")
    var completeTime: Long = 0L,
    @SerializedName("atk_status")
    var atkStatus: Int = 0,
    @SerializedName(value = "question_list", alternate = ["q_and_a"])
    var questionList: List<CourseQuestion> = listOf(),
    @SerializedName("q_and_a_1")
    var qAndA: List<CourseQuestion> = listOf(),
    @SerializedName("knowledge_point_titels")
    var knowledgePointTitles: List<String> = listOf(),
    @SerializedName("total_right_qnum")
    var totalRightQnum: String = "",
    @SerializedName("total_wrong_qnum")
    var totalWrongQnum: String = "",
    @SerializedName("answer_type")
    var answerType: String = "0",
    @SerializedName("time_countdown")
    var timeCountdown: Int = -1,
    @SerializedName("used_time")
    var usedTime: Int = 0,
    @SerializedName("more_user_info")
    var moreUserInfo: MoreUseInfoBean? = null,
    @SerializedName("photo_check_rule")
    var photoCheckRule: PhotoCheckRuleBean? = null,
    @SerializedName("antifake_collect_mode")
    var antifakeCollectMode: String = "0",
    @SerializedName("antifake_check_mode")
    var antifakeCheckMode: String = "0",
    @SerializedName("show_retest_btn")
    var showRetestBtn: String = "1",
    @SerializedName("exam_batter_type")
    var examBatterType: String = "course_exam",
    @SerializedName("error_question_mode")
    var errorQuestionMode: String = "1",
    @SerializedName("question_expose_mode")
    var questionExposeMode: String = "1",
    @SerializedName("exam_result_mode")
    var examResultMode: String = "1",
    @SerializedName("quit_mode")
    var quitMode: String = "2",
    @SerializedName("question_countdown_time")
    var questionCountdownTime: Int = 0,
    /** Where the face check before the exam keeps the user's first photo: kept on the device, not sent by the server. */
    @Transient
    var userInfo: ExamPhotoFiles = ExamPhotoFiles(),
) : Serializable {
    // ObjectOutputStream calls this in place of its default write: default fields first, then
    // userInfo, the same order readObject must follow.
    private fun writeObject(out: ObjectOutputStream) {
        out.defaultWriteObject()
        // Being transient, userInfo is left out by defaultWriteObject; writing it here keeps the
        // photo folder and file name across Java serialization.
        out.writeObject(userInfo)
    }

    private fun readObject(input: ObjectInputStream) {
        // Java deserialization does not run this class's constructor, so without the next step
        // userInfo would stay null instead of holding its default.
        input.defaultReadObject()
        // A null or wrongly typed object fails the safe cast and is replaced by an empty
        // ExamPhotoFiles, so userInfo is never null after reading.
        userInfo = input.readObject() as? ExamPhotoFiles ?: ExamPhotoFiles()
    }
}

/** The folder of the first photo (fileFirstRecordPath) and its file name (fileSaveDate). */
data class ExamPhotoFiles(var fileFirstRecordPath: String = "", var fileSaveDate: String = "") : Serializable
