/*
 * Gathers reference data into one Gson-mapped, Serializable object: industries, classifications,
 * education, jobs, file formats, supervision roles, business fields, chat services and price types
 * as lists, plus a single report-type object. Every list and the report-type object default to
 * null. A key missing from the JSON therefore leaves its field null rather than empty, and callers
 * must check before iterating.
 */
package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The two string fields default to empty text instead of null.
 */
data class BaseDataBean(
    @SerializedName("front_setting_data") var frontSettingData: List<FrontSettingDataBean>? = null,
    @SerializedName("industry_data") var industryData: List<IndustryBean>? = null,
    @SerializedName("classification_data") var classificationData: List<ClassificationBean>? = null,
    @SerializedName("education_data") var educationData: List<EducationDataBean>? = null,
    @SerializedName("job_data") var jobData: List<JobDataBean>? = null,
    @SerializedName("product_file_format_data")
    var productFileFormatData: List<FileFormatBean>? = null,
    @SerializedName("safety_supervision_roletype_data") var safetySupervisionRoletypeData: List<SafetySupervisionRoleDataBean>? = null,
    @SerializedName("business_field_data") var businessFieldData: List<BusinessFieldDataBean>? = null,
    @SerializedName("report_type_data") var reportTypeData: ReportTypeDataBean? = null,
    @SerializedName("chat_service_data") var chatServiceData: List<ChatServiceDataBean>? = null,
    @SerializedName("price_type_data") var priceTypeData: List<PriceTypeDataBean>? = null,
    @SerializedName("total_update_time") var totalUpdateTime: String = "",
    @SerializedName("android_hsehome_domain_pattern") var androidHsehomeDomainPattern: String = ""
) : Serializable
