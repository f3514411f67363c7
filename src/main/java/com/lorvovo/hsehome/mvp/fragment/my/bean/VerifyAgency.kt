/*
 * Holds a company verification form that Gson maps from JSON: company name, licence number and
 * picture, business content, and lists of business field records and proof records.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.account.bean.BusinessFieldRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.ProveRecordItem

/**
 * Fields are var so the form can be edited in place. The defaults give a no-arg constructor, so
 * absent keys become empty strings and empty lists, but an explicit JSON null still arrives as
 * null.
 */
data class VerifyAgency(
        @SerializedName("business_content") var businessContent: String = "",
        @SerializedName("business_field_records") var businessFieldRecords: ArrayList<BusinessFieldRecordItem> = arrayListOf(),
        @SerializedName("business_licence") var businessLicence: String = "",
        @SerializedName("business_licence_pic_id") var businessLicencePicId: String = "",
        @SerializedName("business_licence_pic_url") var businessLicencePicUrl: String = "",
        @SerializedName("company_name") var companyName: String = "",
        @SerializedName("prove_records") var proveRecords: ArrayList<ProveRecordItem> = arrayListOf(),
        @SerializedName("update_field") var updateField: String = "")
