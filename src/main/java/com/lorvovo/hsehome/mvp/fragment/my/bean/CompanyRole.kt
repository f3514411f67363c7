/*
 * Holds one company role that Gson reads from the role_code, role_id and role_name JSON keys.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

data class CompanyRole(
        @SerializedName("role_code")
        val roleCode: String = "",
        @SerializedName("role_id")
        val roleId: String = "",
        @SerializedName("role_name")
        val roleName: String = ""
)
