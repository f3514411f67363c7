package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

//登录信息 (session token_info); written from its readers: UserUtils, RetrofitApis, the login screens
data class SessionTokenInfo(
        @SerializedName("utk")
        var utk: String? = "",
        @SerializedName("huid")
        var huid: String? = "0",
        // 1 = logged in, 0 = guest
        @SerializedName("utk_login")
        var utkLogin: Int = 0,
        // 1 = acting as the company, 0 = as the person
        @SerializedName("utk_active_as_company")
        var utkActiveAsCompany: Int = 0,
        @SerializedName("utk_permission")
        var utkPermission: UtkPermission? = null,
        @SerializedName("utk_roles")
        var utkRoles: ArrayList<UtkRoles>? = null,
        @SerializedName("admin_info")
        var adminInfo: AdminInfo? = null
) : Serializable
