/*
 * Gson decodes join-application JSON into read-only ids and a status held as raw text, not an
 * enum.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

data class CompanyJoinInfo(
    @SerializedName("apply_id")
    val applyId: Int = 0,
    @SerializedName("company_id")
    val companyId: Int = 0,
    @SerializedName("status")
    val status: String = "",
    @SerializedName("structure_id")
    val structureId: Int = 0
)
