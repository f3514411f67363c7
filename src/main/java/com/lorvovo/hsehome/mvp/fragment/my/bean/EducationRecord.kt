/*
 * Carries one education entry from JSON: school, major, level name and number, and start and end
 * dates.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * The start date is an Int but the end date is a Long, so the two keys are parsed at different
 * widths.
 */
data class EducationRecord (
    @SerializedName("education_lv")
    val educationLv : Int = 0,
    @SerializedName("education_name")
    val educationName : String = "",
    @SerializedName("end_date")
    val endDate : Long = 0,
    @SerializedName("major_name")
    val majorName : String = "",
    @SerializedName("school_name")
    val schoolName : String = "",
    @SerializedName("start_date")
    val startDate : Int = 0
)
