/*
 * Describes one study plan as read by Gson: its title, time span, progress, learning status with
 * display text, and certificate code with issue and expiry dates.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Every value, including times and progress, stays a string, so callers must parse it. Unlike the
 * other beans, its fields are read-only vals and the class is not Serializable.
 */
data class StudyPlanList(
    @SerializedName("plan_title")
    val planTitle: String = "",//计划标题
    @SerializedName("plan_start_time")
    val planStartTime: String = "",//计划开始时间
    @SerializedName("plan_end_time")
    val planEndTime: String = "",//计划结束时间
    @SerializedName("plan_progress")
    val planProgress: String = "",//计划进度
    @SerializedName("plan_learn_status")
    val planLearnStatus: String = "",//计划学习状态
    @SerializedName("plan_learn_status_str")
    val planLearnStatusStr: String = "",//计划学习状态文案
    @SerializedName("plan_cert_code")
    val planCertCode: String = "",//计划证书id
    @SerializedName("cert_created_at")
    val certCreatedAt: String = "",//计划证书颁发日期
    @SerializedName("cert_expire_at")
    val certExpireAt: String = ""//计划证书到期日期
)
