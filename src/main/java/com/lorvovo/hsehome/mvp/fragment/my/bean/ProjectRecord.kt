package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * @param name The name
 * @param startDate The start_date
 * @param endDate The end_date
 * @param companyName The company_name
 * @param background The background
 * @param description The description
 */
data class ProjectRecord(
        @SerializedName("background") val background: String = "",
        @SerializedName("company_name") val companyName: String = "",
        @SerializedName("description") val description: String = "",
        @SerializedName("end_date") val endDate: Long = 0,
        @SerializedName("name") val name: String = "",
        @SerializedName("start_date") val startDate: Int = 0
)
