/*
 * Holds the login session that Gson fills from JSON: token, user, company, other, base and
 * customer-service info, plus two utk strings. The derived myCompanyInfo uses the token flags to
 * choose which company record applies.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SessionInfoBean(
        @SerializedName("token_info")//登录信息
        var tokenInfo: SessionTokenInfo? = null,
        @SerializedName("user_info")//	个人信息
        var userInfo: SessionUserInfo? = null,
        @SerializedName("company_info")//公司信息
        var companyInfo: SessionCompanyInfo? = null,
        @SerializedName("other")//其他信息
        var other: SessionOther? = null,
        @SerializedName("cs_user_info")
        var csUserInfo: CsUserInfo = CsUserInfo(),
        @SerializedName("cpy_utk")
        var cpyUtk: String? = "",
        @SerializedName("user_utk")
        var userUtk: String? = "",
        @SerializedName("base_info")//基础信息
        var baseInfo: SessionBaseInfo? = null) : Serializable {


    /**
     * @return 我的公司信息
     */
    val myCompanyInfo: MyCompanyInfo?
        get() = if (tokenInfo != null && tokenInfo!!.utkLogin == 0) {//utk_login 为 0 时没有公司信息
            // When tokenInfo exists and utkLogin is 0, the result is null whatever userInfo or
            // companyInfo holds.
            null
        } else if (null != tokenInfo && tokenInfo!!.utkActiveAsCompany == 0) {//未切换至公司身份时取个人信息中的公司
            // Reached only when utkLogin is not 0.
            userInfo?.myCompanyInfo
        } else {//否则取公司信息
            // Also reached when tokenInfo is null, so a missing token falls through to
            // companyInfo.
            companyInfo?.myCompanyInfo
        }

    companion object {
        /**
         * A fixed serialVersionUID keeps Java-serialized instances readable after the class is
         * recompiled.
         */
        private const val serialVersionUID = 8269836859427045648L
    }
}
