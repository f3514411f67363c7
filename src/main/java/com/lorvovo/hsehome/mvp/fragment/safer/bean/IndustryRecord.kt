/*
 * Maps hh_industry_id, id and name from JSON via Gson; unlike IndustryInfo, it is not
 * Serializable.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

data class IndustryRecord(
    @SerializedName("hh_industry_id")
    val hhIndustryId: Int = 0,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = ""
)
