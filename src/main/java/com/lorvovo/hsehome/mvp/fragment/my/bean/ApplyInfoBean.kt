package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * 申请信息
 */
data class ApplyInfoBean(
    //操作人ID
    @SerializedName("gaf_opr_huid")
    var gafOprHuid:String? = "",
    //申请人类型
    @SerializedName("gaf_type")
    var gafType:String? = "",
    //申请类型ID
    @SerializedName("gaf_type_id")
    var gafTypeId:String? = "",
    //隶属类型
    @SerializedName("gaf_belong_type")
    var gafBelongType:String? = "",
    //集团ID
    @SerializedName("gaf_company_id")
    var gafCompanyId:String? = "",
    //申请人ID
    @SerializedName("gaf_huid")
    var gafHuid:String? = "",
    //工作部门
    @SerializedName("gasf_department_name")
    var gasfDepartmentName:String? = "",
    //工作职位
    @SerializedName("gasf_position_name")
    var gasfPositionName:String? = "",
    //工作部门ID
    @SerializedName("gasf_department_id")
    var gasfDepartmentId:String? = "",
    //工作职位ID
    @SerializedName("gasf_position_id")
    var gasfPositionId:String? = "",
    //被邀请人手机号
    @SerializedName("invite_target_phone")
    var inviteTargetPhone:String? = "",
    //备注
    @SerializedName("gaf_submit_comment")
    var gafSubmitComment:String? = "",
)
