/*
 * Holds one industry entry from JSON: name, description and an Int industry id defaulting to 0.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class IndustryDescRecordItem(
    @SerializedName("description") var description: String = "",
    @SerializedName("hh_industry_id") var hhIndustryId: Int = 0,
    @SerializedName("name") var name: String = ""
) : Serializable
