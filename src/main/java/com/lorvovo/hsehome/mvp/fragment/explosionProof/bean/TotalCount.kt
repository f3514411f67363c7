/*
 * Holds a set of counts read from JSON by Gson, with SerializedName mapping the snake_case keys
 * onto camelCase properties.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.google.gson.annotations.SerializedName

/**
 * Every count is a String defaulting to "0" except officialSer, which is an Int defaulting to 0.
 */
data class TotalCount(
    val organs: String = "0",
    val services: String = "0",
    @SerializedName("face_courses")
    val faceCourses: String = "0",
    @SerializedName("online_courses")
    val onlineCourses: String = "0",
    val experts: String = "0",
    @SerializedName("official_ser")
    val officialSer: Int = 0,
    @SerializedName("ac_infos")
    val acInfos: String = "0",
    val infos: String = "0",
    val activitys: String = "0",
    val discuss: String = "0"
)
