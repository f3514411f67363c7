/*
 * Holds apply_id, company_id, member_id and structure_id as Ints defaulting to 0, plus a String
 * status, all parsed by Gson.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

data class MemberJoinInfo(
    @SerializedName("apply_id")
    val applyId: Int = 0,
    @SerializedName("company_id")
    val companyId: Int = 0,
    @SerializedName("member_id")
    val memberId: Int = 0,
    @SerializedName("status")
    val status: String = "",
    @SerializedName("structure_id")
    val structureId: Int = 0
)
