package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 *  学习经历
 * @param startDate 开始时间
 * @param endDate 结束时间
 * @param schoolName 学校名称
 * @param majorName 专业名称
 * @param educationLv 学历等级
 */
data class EducationRecord(
    @SerializedName("huer_id")
    val huerId: String = "", // 学历ID
    @SerializedName("huid")
    val huid: String = "", //人员ID
    @SerializedName("start_date")
    var startDate: String = "", // 开始时间
    @SerializedName("end_date")
    var endDate: String = "", // 结束时间
    @SerializedName("school_name")
    var schoolName: String = "", // 学校名称
    @SerializedName("major_name")
    var majorName: String = "", // 专业名称
    @SerializedName("education_lv")
    var educationLv: String = "", // 学历
    @SerializedName("sort_order")
    val sortOrder: String = "", // 排序顺序
    @SerializedName("create_time")
    val createTime: String = "", // 创建时间
    @SerializedName("update_time")
    val updateTime: String = "", // 更新时间
    @SerializedName("huer_status")
    val huerStatus: String = "" // 状态
): Serializable
