/*
 * Course group with its id, name and course items, mapped by Gson; the item list is read-only and
 * defaults to empty.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SafeClassCourseBean(
    @SerializedName("cour_grp_id")
    var courGrpId: String = "",// 课程组ID
    @SerializedName("cour_grp_name")
    var courGrpName: String ="",// 课程组名称
    @SerializedName("course_items")
    val courseItems: List<CourseItemBean> = emptyList()
):Serializable
