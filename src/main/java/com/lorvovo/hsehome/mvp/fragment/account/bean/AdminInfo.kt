package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

//管理员信息
data class AdminInfo(

    @SerializedName("department_top_ids")
    var departmentTopIds: ArrayList<String> = arrayListOf(),

    @SerializedName("admin_identity_str")
    var adminIdentityStr: String= "",

    @SerializedName("department_full_names")
    var departmentFullNames: ArrayList<String> = arrayListOf(),

    @SerializedName("department_all_objs")
    var departmentAllObjs: ArrayList<DepartmentAllObjsBean> = arrayListOf()

) : Serializable
