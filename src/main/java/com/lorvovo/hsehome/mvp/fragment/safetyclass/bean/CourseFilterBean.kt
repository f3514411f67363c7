/*
 * Models the course filter payload read by Gson, with an empty or zero default for each field.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CourseFilterBean(
    val lut: LutFilter = LutFilter(),
    @SerializedName("total_update_time")
    val totalUpdateTime: Int = 0,
    @SerializedName("course_list_menu")
    val courseListMenu: MutableList<CourseMenuFilter> = mutableListOf()
) : Serializable
