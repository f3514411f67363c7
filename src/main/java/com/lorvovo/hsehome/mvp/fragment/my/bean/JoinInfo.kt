package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 请求加入界面数据
 */
data class JoinInfo(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("structure_name")
    val structureName: String = "",
    @SerializedName("station_name")
    val stationName: String = "",
    @SerializedName("huid")
    val huid: String = "",
    @SerializedName("status")
    val status: String = "",
    @SerializedName("create_time")
    val createTime: String = "",
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("realname")
    val realname: String = "",
    @SerializedName("gender")
    val gender: Int = 0,
    @SerializedName("innerClassificationInfo")
    val innerClassificationInfo: String = "",
    @SerializedName("innerIndustryInfo")
    val innerIndustryInfo: String = "",
    @SerializedName("phone")
    val phone: String = "",
    @SerializedName("email")
    val email: String = "",
    @SerializedName("company_name")
    val companyName: String = "",
    @SerializedName("is_head_company")
    val isHeadCompany: Int = 0
) : Serializable
