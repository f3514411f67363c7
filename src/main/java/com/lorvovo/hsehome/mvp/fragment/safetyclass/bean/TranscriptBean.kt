/*
 * Holds one course transcript (score, rankings, remote-monitoring and exam counts, note and
 * discussion totals), with Gson's SerializedName annotations mapping each snake_case JSON key to
 * its property. Because it is Serializable, an instance can be passed as a Serializable extra in
 * an Android Intent or Bundle.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor that yields
 * zeros and empty strings. The note and discussion totals are Strings, while their per-chapter
 * counts are Ints, so code that compares or adds them must convert one side first.
 */
data class TranscriptBean(
    //分数
    @SerializedName("score")
    val score: Int = 0,
    //分数评判
    @SerializedName("score_label")
    val scoreLabel: String = "",
    //全国排名
    @SerializedName("global_rank")
    val globalRank: Int = 0,
    //所在公司排名
    @SerializedName("cpy_rank")
    val cpyRank: Int = 0,
    @SerializedName("course_title")
    val courseTitle: String = "",
    //遠程監督總時長
    @SerializedName("received_monitor_time")
    val receivedMonitorTime: Int = 0,
    //遠程監督合格的時長
    @SerializedName("passed_monitor_time")
    val passedMonitorTime: Int = 0,
    //完成了几场考试
    @SerializedName("finished_exam_time")
    val finishedExamTime: Int = 0,
    //合格的考试次数
    @SerializedName("passed_exam_time")
    val passedExamTime: Int = 0,
    @SerializedName("note_total_num")
    val noteTotalNum: String = "",
    @SerializedName("note_per_num_chapter")
    val notePerNumChapter: Int = 0,
    @SerializedName("discuss_total_num")
    val discussTotalNum: String = "",
    @SerializedName("discuss_per_num_chapter")
    val discussPerNumChapter: Int = 0,
    @SerializedName("total_used_time")
    val totalUsedTime: Int = 0,
    //课程考试机会
    @SerializedName("course_has_exam")
    val courseHasExam: Int = 0
) : Serializable
