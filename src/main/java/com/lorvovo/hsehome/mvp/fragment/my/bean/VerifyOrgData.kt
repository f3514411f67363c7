/*
 * Gson model of company verification data, Serializable so a whole instance can be written and
 * restored with Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.account.bean.BusinessFieldRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.ProveRecordItem
import java.io.Serializable

/**
 * Alternate names let Gson fill the licence number, image id and image URL from either the
 * business_licence keys or the company_unique_code and company_identity_image keys; serializing
 * succeeds only if BusinessFieldRecordItem and ProveRecordItem are serializable too, and var
 * properties stay editable after parsing.
 */
data class VerifyOrgData(
    @SerializedName(value = "business_licence", alternate = ["company_unique_code"])
    var businessLicence: String = "",
    @SerializedName(value = "business_licence_pic_id", alternate = ["company_identity_image_id"])
    var businessLicencePicId: String = "",
    @SerializedName(value = "business_licence_pic_url", alternate = ["company_identity_image_url"])
    var businessLicencePicUrl: String = "",
    @SerializedName("company_name")
    var companyName: String = "",
    @SerializedName("update_field")
    var updateField: String = "",
    @SerializedName("business_field_records")
    val businessFieldRecords: ArrayList<BusinessFieldRecordItem> = ArrayList(),
    @SerializedName("prove_records")
    val proveRecords: List<ProveRecordItem> = emptyList(),
    @SerializedName("business_content")
    val businessContent: String = "",
    @SerializedName("verify_status")
    val verifyStatus: String = "",
    @SerializedName("relate_status")
    val relateStatus: String = "",
    @SerializedName("company_id")
    var companyId: String = "",
    @SerializedName("verify_code")
    var verifyCode: String = ""
) : Serializable
