/*
 * Gson model of a company role, read from snake_case JSON keys; absent keys leave empty strings.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

data class CompanyRole(
    @SerializedName("role_code")
    val roleCode: String = "", // 角色编码
    @SerializedName("role_id")
    val roleId: String = "", // ID
    @SerializedName("role_name")
    val roleName: String = "" // 角色名称
)
