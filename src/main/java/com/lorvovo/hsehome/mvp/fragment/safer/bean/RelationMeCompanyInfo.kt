/*
 * Links an application to a company and structure. The ids arrive as Int, while relation_id and
 * status are strings. Each field keeps its default when its key is absent.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

data class RelationMeCompanyInfo(
    @SerializedName("apply_id")
    val applyId: Int = 0,
    @SerializedName("company_id")
    val companyId: Int = 0,
    @SerializedName("relation_id")
    val relationId: String = "",
    @SerializedName("status")
    val status: String = "",
    @SerializedName("structure_id")
    val structureId: Int = 0
) {
}
