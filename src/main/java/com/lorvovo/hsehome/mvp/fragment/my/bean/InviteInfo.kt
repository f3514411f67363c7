/*
 * Holds one record decoded by Gson, whose SerializedName annotations map snake_case JSON keys onto
 * camelCase properties. Each property is a mutable String, grouped into own, top and refer company
 * details (name, logo URL, verify code and verify string), plus admin contact fields and gaf
 * timestamps and check status.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, which Gson uses.
 * A key missing from the JSON therefore keeps its default: an empty string, except gafCheckStatus,
 * which starts as "1". Data-class equals and copy compare and copy all properties.
 */
data class InviteInfo(

        @SerializedName("gaf_id")
        var gafId: String = "",
        @SerializedName("company_id")
        var companyId: String = "",
        @SerializedName("company_name")
        var companyName: String = "",
        @SerializedName("top_company_id")
        var topCompanyId: String = "",
        @SerializedName("top_company_name")
        var topCompanyName: String = "",
        @SerializedName("company_logo_url")
        var companyLogoUrl: String = "",
        @SerializedName("top_company_logo_url")
        var topCompanyLogoUrl: String = "",
        @SerializedName("verify_code")
        var verifyCode: String = "",
        @SerializedName("verify_str")
        var verifyStr: String = "",
        @SerializedName("top_verify_code")
        var topVerifyCode: String = "",
        @SerializedName("top_verify_str")
        var topVerifyStr: String = "",
        @SerializedName("admin_huid")
        var adminHuid: String = "",
        @SerializedName("admin_showname")
        var adminShowname: String = "",
        @SerializedName("admin_realname")
        var adminRealname: String = "",
        @SerializedName("admin_mobile_phone")
        var adminMobilePhone: String = "",
        @SerializedName("gaf_created_at")
        var gafCreatedAt: String = "",
        @SerializedName("gaf_opr_at")
        var gafOprAt: String = "",
        @SerializedName("gaf_check_status")
        var gafCheckStatus: String = "1",
        @SerializedName("gaf_check_status_str")
        var gafCheckStatusStr: String = "",
        @SerializedName("refer_company_name")
        var referCompanyName: String = "",
        @SerializedName("refer_company_logo_url")
        var referCompanyLogoUrl: String = "",
        @SerializedName("refer_verify_code")
        var referVerifyCode: String = "",
        @SerializedName("refer_verify_str")
        var referVerifyStr: String = ""
)
