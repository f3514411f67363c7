package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * @ClassName RelationBean
 * @Description 关系Bean
 */
data class RelationBean(
        //关系id
        @SerializedName("gaf_id")
        var gafId: String = "",

        //地爆account
        @SerializedName("admin_huid")
        var adminHuid: String? = "",

        //地爆name
        @SerializedName("admin_showname")
        var adminShowname: String? = "",

        //真实姓名
        @SerializedName("admin_realname")
        var adminRealname: String? = "",

        //手机号
        @SerializedName("admin_mobile_phone")
        var adminMobilePhone: String? = "",

        //添加关系时间
        @SerializedName("gaf_created_at")
        var gafCreatedAt: String? = "",

        //验证通过时间
        @SerializedName("gaf_opr_at")
        var gafOprAt: String? = "",

        @SerializedName("gaf_check_status")
        var gafCheckStatus: String = "1",

        @SerializedName("gaf_check_status_str")
        var gafCheckStatusStr: String? = "",

        @SerializedName("gaf_submit_comment")
        var gafSubmitComment: String? = "",

        @SerializedName("submit_company_id")
        var submitCompanyId: String? = "",

        //企业全称
        @SerializedName("submit_company_name")
        var submitCompanyName: String? = "",

        @SerializedName("company_id")
        var companyId: String? = "",

        //企业简称
        @SerializedName("company_name")
        var companyName: String? = "",

        @SerializedName("company_logo_url")
        var companyLogoUrl: String? = "",

        @SerializedName("submit_company_logo_url")
        var submitCompanyLogoUrl: String? = "",

        @SerializedName("submit_company_verify_code")
        var submitCompanyVerifyCode: String? = "",

        //企业工号
        @SerializedName("company_verify_code")
        var companyVerifyCode: String? = "",
)
