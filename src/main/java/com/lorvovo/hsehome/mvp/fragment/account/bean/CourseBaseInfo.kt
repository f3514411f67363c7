/*
 * Carries a member course count, kept as a String, and a flag for whether member courses exist,
 * both decoded by Gson.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CourseBaseInfo(
        @SerializedName("course_member_count")
        var courseMemberCount: String = "",//课程数量
        @SerializedName("has_member_course")
        var hasMemberCourse: Boolean = false//是否有会员课程

) : Serializable
