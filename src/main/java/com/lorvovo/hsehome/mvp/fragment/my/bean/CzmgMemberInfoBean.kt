/*
 * Holds one member's profile as read by Gson, with group, identity details, status text and a list
 * of study plans.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because every parameter has a default, Kotlin generates a no-arg constructor, so keys absent
 * from the JSON keep these empty defaults.
 */
data class CzmgMemberInfoBean(
    /**
     * group_name	小组名称
     * realname	真是姓名
     */
    @SerializedName("id")
    var czmgMemberId: String = "",
    @SerializedName("group_name")
    var groupName: String = "",
    @SerializedName("photo_url")
    var photoUrl: String = "",
    @SerializedName("realname")
    var realname: String = "",
    @SerializedName("mobile")
    var mobile: String = "",
    @SerializedName("national_id")
    var nationalId: String = "",
    @SerializedName("refer_apply_str")
    var referApplyStr: String = "",
    @SerializedName("status")
    var status: String = "",
    @SerializedName("study_plan_list")
    var studyPlanList: List<StudyPlanList> = listOf()
) : Serializable
