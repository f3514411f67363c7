/*
 * Maps an industry id and name from JSON; here the id is a String defaulting to "0".
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class IndustryRecordItem(
    @SerializedName("hh_industry_id") var hhIndustryId: String = "0",
    @SerializedName("name") var name: String = ""
) : Serializable
