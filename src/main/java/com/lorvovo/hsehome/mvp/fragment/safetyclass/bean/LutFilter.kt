/*
 * Holds only the course_list integer, under the same key Lut uses.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * It defaults to zero when no value is given.
 */
data class LutFilter(
    @SerializedName("course_list")
    val courseList: Int = 0
) : Serializable
