/*
 * A selectable tree node whose alternate keys let Gson read company_name, company_id,
 * child_departments or child_positions into the same name, id and childList fields.
 */
package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName

data class SelectBean(
        @SerializedName(value = "name",alternate = arrayOf("company_name"))
        val name: String  = "",
        @SerializedName( value = "id",alternate = arrayOf("company_id"))
        val id: String  = "",
        var isCheck:Boolean = false,
        @SerializedName(value = "child_list",alternate = arrayOf("child_departments","child_positions"))
        var childList:MutableList<SelectBean>? = arrayListOf<SelectBean>(),
        @SerializedName(value = "employee_num")
        val employeeNum: String  = "0"
)
