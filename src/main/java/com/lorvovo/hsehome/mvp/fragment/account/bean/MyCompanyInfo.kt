/*
 * Holds one user's company membership record, filled by Gson from the JSON keys named in each
 * SerializedName annotation. It is Serializable, so a whole instance can travel through Java
 * serialization. Nearly every field, numeric ones included, is stored as a String, with "0" or ""
 * as the default. Two computed properties turn companyId and companyType into Int values that
 * callers can use directly.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Gson can use it, and any JSON key that is missing keeps the default shown. Most fields are var
 * and can change after parsing. memberType, zoneId, zoneTemplateCode, applyZoneItems,
 * planCertPriv, canUseScan and hasScanTypes are val and stay as first set. The two zone lists
 * start out empty rather than null.
 */
data class MyCompanyInfo(
        @SerializedName("employee_id")
        var employeeId: String = "0",
        @SerializedName("huid")
        var huid: String = "0",
        @SerializedName("employee_num")
        var employeeNum: String = "",
        //公司的用户数
        @SerializedName("employee_num_department")
        var employeeNumDepartment: String = "0",
        //公司的学习计划数
        @SerializedName("study_plan_num_department")
        var studyPlanNumDepartment: String = "0",
        @SerializedName("had_course_num")
        var hadCourseNum: String = "",
        @SerializedName("study_plan_num")
        var studyPlanNum: String = "",
        @SerializedName("company_id")
        var companyId: String = "0",
        @SerializedName("company_name")
        var companyName: String = "",
        @SerializedName("verify_code")
        var verifyCode: String = "",
        @SerializedName("position_id")
        var positionId: String = "0",
        @SerializedName("position_name")
        var positionName: String = "",
        @SerializedName("department_id")
        var departmentId: String = "0",
        @SerializedName("department_name")
        var departmentName: String = "",
        //部门全路径
        @SerializedName("department_full_str")
        var departmentFullStr: String = "",
        //公司logo
        @SerializedName("company_logo_url")
        var companyLogoUrl: String = "",

        @SerializedName("verify_str")
        var verifyStr: String = "",


        @SerializedName("company_type")
        var companyType: String = "",
        @SerializedName("top_company_id")
        var topCompanyId: String = "",

        @SerializedName("top_company_name")
        var topCompanyName: String = "",


        @SerializedName("top_company_logo_url")
        var topCompanyLogoUrl: String = "",

        @SerializedName("admin_type")
        var adminType: String = "",
        @SerializedName("member_type")
        val memberType: String = "",
        @SerializedName("apply_id")
        var applyId: Int = 0,
        @SerializedName("apply_type")
        var applyType: String = "",
        @SerializedName("family_relate_id")
        var familyRelateId: String = "",
        //转岗apply_id
        @SerializedName("transfer_apply_id")
        var transferApplyId: Int = 0,
        //转岗分组
        @SerializedName("transfer_sub_type")
        var transferSubType: Int = 0,

        //员工工号
        @SerializedName("staff_number")
        var staffNumber: String = "",

        @SerializedName("apply_company_id")
        var applyCompanyId: String = "",
        @SerializedName("apply_company_name")
        var applyCompanyName: String = "",
        @SerializedName("apply_company_logo_url")
        var applyCompanyLogoUrl: String = "",

        @SerializedName("apply_sub_type")
        var applySubType: String = "",

        @SerializedName("invite_id")
        var inviteId: Int = 0,
        @SerializedName("invite_status")
        var inviteStatus: String = "",
        @SerializedName("invite_company_id")
        var inviteCompanyId: String = "",
        @SerializedName("invite_company_name")
        var inviteCompanyName: String = "",
        @SerializedName("invite_company_log_url")
        var inviteCompanyLogUrl: String = "",
        @SerializedName("zone_id")
        val zoneId: String = "0",
        @SerializedName("zone_template_code")
        val zoneTemplateCode: String = "",
        @SerializedName("user_join_check")
        var userJoinCheck: String = "1",
        @SerializedName("zone_items")
        var zoneItems: List<ZoneItemsBean> = ArrayList(),

        @SerializedName("apply_zone_items")
        val applyZoneItems: ArrayList<ZoneItemsBean> = ArrayList(),

        @SerializedName("cp_sa_status")
        var cpSaStatus: String = "",
        @SerializedName("ch_sa_status")
        var chSaStatus: String = "",
        @SerializedName("plan_cert_priv")
        val planCertPriv: String = "1",
        @SerializedName("can_use_scan")
        val canUseScan: String ="2",
        @SerializedName("has_scan_types")
        val hasScanTypes: String = "1",
        //是否可以退出企业
        @SerializedName("can_quit_cpy")
        var canQuitCpy: String = ""




) : Serializable {
    // Parses companyId with toInt() on every read. The default "0" gives 0, and "42" gives 42. An
    // empty string, a non-numeric value or a number outside the Int range throws
    // NumberFormatException. companyName and the other String fields are left untouched.
    val id: Int get() = companyId.toInt()

    // Compares companyType with the literal "top_company". A value of "top_company" yields 0.
    // Every other value yields 1, including the default empty string. The result is an inferred
    // Int, not a Boolean.
    val isHeadCompany get() = if (companyType != "top_company") 1 else 0
}
