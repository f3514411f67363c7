/*
 * Course summary read by Gson from snake_case JSON keys, with a nested price template parameter
 * object.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor for this
 * class.
 */
data class CourseItemBean(
        @SerializedName("course_code") val courseCode: String = "",
        @SerializedName("course_cover_file_url") val courseCoverFileUrl: String = "",
        @SerializedName("course_title") val courseTitle: String = "",
        @SerializedName("course_price_tpl_params") val coursePriceTplParams: CoursePriceTplParamsBean = CoursePriceTplParamsBean()
) : Serializable
