/*
 * Holds a user's link to a company structure, parsed by Gson: a membership flag, company and
 * member join details, relations in both directions and a role string.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

/**
 * The nested info fields are non-null types that default to fresh empty instances, and role
 * defaults to an empty string.
 */
data class ToStructureInfo(
    @SerializedName("belong_sub_company")
    val belongSubCompany: Boolean = false,//当前用户选择的加入单位，是否属于到结构中关联上的公司
    @SerializedName("company_join_info")
    val companyJoinInfo: CompanyJoinInfo = CompanyJoinInfo(),
    @SerializedName("member_join_info")
    val memberJoinInfo: MemberJoinInfo = MemberJoinInfo(),
    @SerializedName("my_relation_company_info")
    val myRelationCompanyInfo: MyRelationCompanyInfo = MyRelationCompanyInfo(),//我关联到其他公司的信息
    @SerializedName("relation_me_company_info_")
    val relationMeCompanyInfo: RelationMeCompanyInfo = RelationMeCompanyInfo(),//其他公司关联到我的信息
    @SerializedName("role")
    val role: String = ""
)
