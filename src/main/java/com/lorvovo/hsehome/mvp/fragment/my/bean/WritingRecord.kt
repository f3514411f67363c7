/*
 * Holds one writing record read by Gson, with write_date kept as an integer and empty-string or
 * zero defaults.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

data class WritingRecord(
        @SerializedName("description") val description: String = "", //	描述
        @SerializedName("name") val name: String = "",
        @SerializedName("write_date") val writeDate: Int = 0
)
