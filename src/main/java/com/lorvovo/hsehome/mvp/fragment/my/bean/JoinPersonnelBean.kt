package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * 人员管理 人员数据实体
*/
data class JoinPersonnelBean(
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
    @SerializedName("company_name")
    val companyName: String = "",
    @SerializedName("gaf_check_status")
    var gafCheckStatus: String = "1",
    @SerializedName("gaf_check_status_str")
    var gafCheckStatusStr: String = ""
)
