/*
 * Gson model pairing an industry id with its name, without a description.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

data class IndustryRecord(
        @SerializedName("hh_industry_id")
        val hhIndustryId: Int = 0,
        @SerializedName("name")
        val name: String = ""
)
