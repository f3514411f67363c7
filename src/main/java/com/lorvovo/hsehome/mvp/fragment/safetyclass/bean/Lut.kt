/*
 * Gson maps three integer fields from JSON, keyed banner, menu_list and course_list.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Each field defaults to zero; banner needs no SerializedName because its JSON key matches the
 * property name.
 */
data class Lut(
    val banner: Int = 0,
    @SerializedName("menu_list")
    val menuList: Int = 0,
    @SerializedName("course_list")
    val courseList: Int = 0
) : Serializable
