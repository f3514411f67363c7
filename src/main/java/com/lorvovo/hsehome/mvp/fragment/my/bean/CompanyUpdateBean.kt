/*
 * Pairs an employee id with a gaf_id for Gson serialization under snake_case keys.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

data class CompanyUpdateBean(
        @SerializedName("employee_id")
        var employeeId: String = "",
        @SerializedName("gaf_id")
        var gafId: String = ""
)
