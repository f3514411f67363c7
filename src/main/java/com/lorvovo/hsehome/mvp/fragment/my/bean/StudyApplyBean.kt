/*
 * Holds one record read by Gson that links a user (huid, nickname, avatar) to a course and to
 * station and structure names, with Int times and a verify code.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Only realname and showname are var, so they are the only fields that can be changed after
 * construction.
 */
data class StudyApplyBean(
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("course_id")
    val courseId: Int = 0,
    @SerializedName("course_title")
    val courseTitle: String = "",
    @SerializedName("create_time")
    val createTime: Int = 0,
    @SerializedName("huid")
    val huid: Int = 0,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("origin_struc_id")
    val originStrucId: Int = 0,
    @SerializedName("station_name")
    val stationName: String = "",
    @SerializedName("structure_name")
    val structureName: String = "",
    @SerializedName("update_time")
    val updateTime: Int = 0,
    @SerializedName("verify_code")
    val verifyCode: String = "",
    @SerializedName("realname")
    var realname: String = "",
    @SerializedName("showname")
    var showname: String = ""
)
