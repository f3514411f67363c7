/*
 * Holds the co_num string from JSON, which defaults to "0".
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

data class CourseOrderBean(
        @SerializedName("co_num")
        val coNum: String = "0")
