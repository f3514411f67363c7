/*
 * Holds one member application's details as they arrive in JSON, for Gson to fill in. Each
 * property is bound to its snake_case key through @SerializedName, so Kotlin names can change
 * without changing the wire format. Every constructor parameter has a default, so Kotlin also
 * generates a no-argument constructor. Gson can build the object through it, and any key absent
 * from the JSON keeps its default.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson writes fields by reflection, so an explicit JSON null can still land in a non-null String
 * or List here. Only companyName and phoneNum declare that null is possible. Absent numeric and
 * status keys read as 0, absent lists as empty and belongToZone as false, so callers cannot tell a
 * missing key from a real zero or false. csmForType is read from the csm_form_type key despite the
 * shorter property name.
 */
data class ApplyMemberDetaiBean(
        @SerializedName("apply_status")
        var applyStatus: Int = 0,
        @SerializedName("attach")
        var attach: List<Attach> = listOf(),
        @SerializedName("avatar_pic_url")
        var avatarPicUrl: String = "",
        @SerializedName("company_name")
        var companyName: String? = "",
        @SerializedName("create_type")
        var createType: Int = 0,
        @SerializedName("duty")
        var duty: String = "",
        @SerializedName("email")
        var email: String = "",
        @SerializedName("gender")
        var gender: Int = 0,
        @SerializedName("hcsl_id")
        var hcslId: Int = 0,
        @SerializedName("huid")
        var huid: Int = 0,
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("id_card")
        var idCard: String = "",
        @SerializedName("lan_id")
        var lanId: Int = 0,
        @SerializedName("lan_title")
        var lanTitle: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("nickname")
        var nickname: String = "",
        @SerializedName("showname")
        var showname: String = "",
        @SerializedName("phone_num")
        var phoneNum: String? = "",
        @SerializedName("refuse_reason")
        var refuseReason: String = "",
        @SerializedName("refuse_templates")
        var refuseTemplates: List<RefuseTemplate> = listOf(),
        @SerializedName("status")
        var status: Int = 0,
        @SerializedName("supervise_depart")
        var superviseDepart: String = "",
        @SerializedName("update_time")
        var updateTime: Int = 0,
        @SerializedName("work_unit")
        var workUnit: String = "",
        @SerializedName("zone_id")
        var zoneId: Int = 0,
        @SerializedName("belong_to_zone")
        var belongToZone: Boolean=false,
        @SerializedName("csm_form_type") //原生词 csm_form_type
        var csmForType: String = "",
        @SerializedName("refer_company_name")
        var referCompanyName: String = "",
        @SerializedName("refer_company_ident_code")
        var referCompanyIdentCode: String = "",
        @SerializedName("refer_cpy_id")
        var referCpyId: String = "",
        @SerializedName("refer_cpy_pic_url")
        var referCpyPicUrl: String = "",
        @SerializedName("staff_num")
        var staffNum: String = "",
        @SerializedName("department_name")
        var departmentName: String = "",
        @SerializedName("position_name")
        var positionName: String = ""
)
