/*
 * Maps one course record's snake_case JSON keys onto Kotlin properties, and Serializable lets
 * instances pass through Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter defaults to an empty string, so Kotlin also generates a no-arg constructor.
 */
data class CoursesBean(
    @SerializedName("course_title") var courseTitle:String ="",
    @SerializedName("course_duration") var courseDuration:String = "",
    @SerializedName("mcc_created_at") var mccCreatedAt:String ="",
    @SerializedName("mlc_status") var mlcStatus:String="",
    @SerializedName("mlc_status_label") var mlcStatusLabel:String =""
):Serializable
