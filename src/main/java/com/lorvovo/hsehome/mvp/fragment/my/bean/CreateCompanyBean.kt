/*
 * Carries a new company's details, mapped by Gson to snake_case JSON keys.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to empty, so an instance can be built blank and filled in step by step.
 */
data class CreateCompanyBean(
    @SerializedName("address")
    var address: String = "",
    @SerializedName("classification_records")
    var classificationRecords: MutableList<Int> = mutableListOf(),
    @SerializedName("company_name")
    var companyName: String = "",
    @SerializedName("company_sentence")
    var companySentence: String = "",
    @SerializedName("industry_records")
    var industryRecords: MutableList<Int> = mutableListOf(),
    @SerializedName("location")
    var location: String = ""
)
