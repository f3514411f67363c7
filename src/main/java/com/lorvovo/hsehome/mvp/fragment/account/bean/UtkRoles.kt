/*
 * Carries one role's id, code and name, read from JSON keys by Gson and Serializable for passing
 * between components.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UtkRoles(
    // 角色id
    @SerializedName("role_id")
    var roleId: String = "",
    // 角色编码
    @SerializedName("role_code")
    var roleCode: String = "",
    // 角色名称
    @SerializedName("role_name")
    var roleName: String = ""
):Serializable
