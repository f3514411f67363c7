/*
 * Gson model of one industry with its description, keyed by the numeric hh_industry_id.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Absent keys leave the name and description empty and the id zero.
 */
data class IndustryDescRecord(
        @SerializedName("description")
        val description: String = "",
        @SerializedName("hh_industry_id")
        val hhIndustryId: Int = 0,
        @SerializedName("name")
        val name: String = ""
)
