package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * 员工邀请信息
 */
data class InvitationInfo(
    @SerializedName("gaf_id")
    var gafId: String = "",
    @SerializedName("realname")
    var realname: String = "",
    @SerializedName("showname")
    var showname: String = "",
    @SerializedName("binding_mobile")
    var bindingMobile: String = "",
    @SerializedName("gaf_created_at")
    var gafCreatedAt: String = "",
    @SerializedName("gaf_type")
    var gafType: String = "",
    @SerializedName("gaf_type_str")
    var gafTypeStr: String = "",
    @SerializedName("gaf_check_status")
    var gafCheckStatus: String = "1",
    @SerializedName("gaf_check_status_str")
    var gafCheckStatusStr: String = "",
    @SerializedName("inner_classification_info")
    var innerClassificationInfo: String = "",
    @SerializedName("inner_industry_info")
    var innerIndustryInfo: String = "",
    @SerializedName("gender")
    var gender: String = "",
    @SerializedName("email")
    var email: String = "",
    @SerializedName("verify_code")
    var verifyCode: String = "",
    @SerializedName("submit_department_name")
    var submitDepartmentName: String = "",
    @SerializedName("submit_position_name")
    var submitPositionName: String = "",
    @SerializedName("gasf_staff_number")
    var gasfStaffNumber: String = "",
    @SerializedName("avatar_pic_url")
    var avatarPicUrl: String = "",
    @SerializedName("company_name")
    val companyName: String = ""
)
