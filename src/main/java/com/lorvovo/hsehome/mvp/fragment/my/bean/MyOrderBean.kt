/*
 * Carries one entry of an order listing as Gson builds it from JSON, pairing each snake_case key
 * with a camelCase property through @SerializedName. Every value, including sizes, counts and
 * times, is kept as a String, so any arithmetic or date handling must parse it first.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, which Gson
 * can use, so keys missing from the response leave the property as an empty string. The
 * unannotated nickname, showname and realname match JSON keys of the same names.
 */
data class MyOrderBean(
    @SerializedName("hd_id")
    val hdId: String = "",
    @SerializedName("hd_title")
    val hdTitle: String = "",
    @SerializedName("hd_format_id")
    val hdFormatId: String = "",
    @SerializedName("hd_obj_type")
    val hdObjType: String = "",
    @SerializedName("hd_obj_id")
    val hdObjId: String = "",
    @SerializedName("hd_filesize")
    val hdFilesize: String = "",
    @SerializedName("hd_preview_status")
    val hdPreviewStatus: String = "",
    @SerializedName("hd_is_origin")
    val hdIsOrigin: String = "",
    @SerializedName("hd_pay_type")
    val hdPayType: String = "",
    @SerializedName("hd_pay_value")
    val hdPayValue: String = "",
    @SerializedName("hd_create_time")
    val hdCreateTime: String = "",
    @SerializedName("hde_visits")
    val hdeVisits: String = "",
    @SerializedName("hde_download_nums")
    val hdeDownloadNums: String = "",
    @SerializedName("hdc_id")
    val hdcId: String = "",
    @SerializedName("hdc_create_time")
    val hdcCreateTime: String = "",
    @SerializedName("cla_name")
    val claName: String = "",
    val nickname: String = "",
    val showname: String ="",
    val realname: String = "",
    @SerializedName("avatar_pic_id")
    val avatarPicId: String = "",
    @SerializedName("user_verify_code")
    val userVerifyCode: String = "",
    @SerializedName("company_verify_code")
    val companyVerifyCode: String = "",
    @SerializedName("company_name")
    val companyName: String = "",
    @SerializedName("company_logo_pic_id")
    val companyLogoPicId: String = "",
    @SerializedName("avatar_pic_url")
    val avatarPicUrl: String = "",
    @SerializedName("company_logo_pic_url")
    val companyLogoPicUrl: String = ""
)
