/*
 * Gives a company branch with its company and structure ids, plus a selection flag for a list.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

data class CompanyBranchBean(
    @SerializedName("company_id")
    val companyId: String = "",
    @SerializedName("company_name")
    val companyName: String = "",
    @SerializedName("structure_id")
    val structureId: String = "",

    // 用于管理选中状态的字段
    var isCheck: Boolean = false // 默认未选中
)
