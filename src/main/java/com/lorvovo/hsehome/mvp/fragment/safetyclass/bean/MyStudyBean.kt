/*
 * Models a study-center response that Gson reads from JSON, covering time data, top statistics,
 * company info, roles and weekly or monthly study records. Its four course lists for unlearned,
 * learning, finished and invalid courses each come with a separate integer total. It is
 * Serializable, so the whole object can be passed between screens.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Lists default to empty and object fields to null, but the Int counts and totals have no
 * defaults, so Kotlin callers must pass each one.
 */
data class MyStudyBean(
    //时间数据
    @SerializedName("time_data") var timeData: TimeData? = null,
    //顶部统计
    @SerializedName("statistics") val statistics: Statistics? = null,
    //未学习
    @SerializedName("un_learn_list") var unLearnList: List<UPurViewItem> = emptyList(),
    //学习中
    @SerializedName("learning_list") var learningList: List<LearningCourse> = emptyList(),
    //已完成(已合格)
    @SerializedName("finish_list") var finishList: List<FinishCourse> = emptyList(),
    //已失效
    @SerializedName("invalid_list") var invalidList: List<InvalidCourse> = emptyList(),
    //企业信息
    @SerializedName("company_info") val companyInfo: CompanyInfo? = null,
    @SerializedName("role")
    val role: ArrayList<String>? = arrayListOf(),
    //展示小红点
    @SerializedName("learn_notify_num") val learnNotifyNum: Int,

    @SerializedName("un_learn_total") val unLearnTotal: Int,
    @SerializedName("learning_total") val learningTotal: Int,
    @SerializedName("finish_total") val finishTotal: Int, //已完成的课程数量
    @SerializedName("invalid_total") val invalidTotal: Int,
    //最近一个月学习数据
    @SerializedName("monthly") var monthly: List<StudyRecordItem> = emptyList(),
    //最近一周学习数据
    @SerializedName("weekly") var weekly: List<StudyRecordItem> = emptyList(),
    @SerializedName("study_plan_total") var studyPlanTotal: String = "",
    @SerializedName("plan_unread_num") var planUnreadNum: Int // 未读学习计划数量
): Serializable
