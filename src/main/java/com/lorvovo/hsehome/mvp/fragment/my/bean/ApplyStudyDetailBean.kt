/*
 * Holds one study application record read by Gson from JSON, with each property bound to a
 * snake_case key and the course package nested as a PurchaseCourseItemBean.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and keys missing from
 * the JSON keep these defaults; courseTitle alone is a var, and memberId defaults to "0", not
 * empty.
 */
data class ApplyStudyDetailBean(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("course_id")
    val courseId: String = "",
    @SerializedName("course_info")
    val courseInfo: PurchaseCourseItemBean? = PurchaseCourseItemBean(),//学习包信息
    @SerializedName("origin_struc_id")
    val originStrucId: String = "",
    @SerializedName("huid")
    val huid: String = "",
    @SerializedName("realname")
    val realname: String = "",
    @SerializedName("showname")
    val showname: String = "",
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("structure_name")
    val structureName: String = "",
    @SerializedName("station_name")
    val stationName: String = "",
    @SerializedName("create_time")
    val createTime: String = "",
    @SerializedName("update_time")
    val updateTime: String = "",
    @SerializedName("course_title")
    var courseTitle: String = "",
    @SerializedName("status")
    val status: String = "",
    @SerializedName("member_id")
    val memberId: String = "0"
)
