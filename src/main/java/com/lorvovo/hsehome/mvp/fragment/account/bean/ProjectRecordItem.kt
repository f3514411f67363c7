/*
 * Describes one project record, with its name, company, background and date range, parsed by Gson
 * from snake_case JSON keys.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The start and end dates are Long values that default to 0L, so a missing date reads as 0, and
 * the class applies no unit or conversion to them.
 */
data class ProjectRecordItem(
        @field:SerializedName("id")
        var id: String = "",
        @field:SerializedName("background")
        var background: String = "",
        @field:SerializedName("company_name")
        var companyName: String = "",
        @field:SerializedName("description")
        var description: String = "",
        @field:SerializedName("end_date")
        var endDate: Long = 0L,
        @field:SerializedName("name")
        var name: String = "",
        @field:SerializedName("start_date")
        var startDate: Long = 0L
) : Serializable
