/*
 * Holds one record decoded from JSON, binding each property to a snake_case key through Gson's
 * @SerializedName annotation, including nested lists of certificate, classification, role,
 * industry, photo and product records. Counts and status values are plain Ints. Every property is
 * read-only except businessIndustryRecords and relationTotal, which callers can reassign after
 * parsing.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.account.bean.CpyPhotoRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.IndustryRecordItem

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor.
 * Gson can therefore build the object through it, and any key missing from the JSON keeps its
 * default of 0, an empty string or an empty list. businessIndustryRecords is the only property
 * with a nullable type, so any code that reads it has to handle null.
 */
data class SaferTissueBean (
    @SerializedName("accept_child"          ) val acceptChild: Int = 0,
    @SerializedName("accept_member"         ) val acceptMember: Int = 0,
    @SerializedName("accid"                 ) val accid: String = "",
    @SerializedName("address"               ) val address: String = "",
    @SerializedName("certificate_records"   ) val certificateRecords: List<CertificateRecord> = emptyList(),
    @SerializedName("classification_records") val classificationRecords: List<ClassificationRecord> = emptyList(),
    @SerializedName("company_advantage"     ) val companyAdvantage: String = "",
    @SerializedName("company_id"            ) val companyId: Int = 0,
    @SerializedName("company_introduction"  ) val companyIntroduction: String = "",
    @SerializedName("company_logo_pic_id"   ) val companyLogoPicId: String = "",
    @SerializedName("company_logo_pic_url"  ) val companyLogoPicUrl: String = "",
    @SerializedName("company_name"          ) val companyName: String = "",
    @SerializedName("company_roles"         ) val companyRoles: List<CompanyRole> = emptyList(),
    @SerializedName("company_sentence"      ) val companySentence: String = "",
    @SerializedName("course_count"          ) val courseCount: Int = 0,
    @SerializedName("discuss_count"         ) val discussCount: Int = 0,
    @SerializedName("fans_count"            ) val fansCount: Int = 0,
    @SerializedName("focus_count"           ) val focusCount: Int = 0,
    @SerializedName("focus_status"          ) val focusStatus: Int = 0,
    @SerializedName("industry_records"      ) val industryRecords: List<IndustryRecord> = emptyList(),
    @SerializedName("location"              ) val location: Int = 0,
    @SerializedName("business_industry_records" ) var businessIndustryRecords: List<IndustryRecordItem>? = emptyList(),
    @SerializedName("photo_records"         ) val photoRecords: List<CpyPhotoRecordItem> = emptyList(),
    @SerializedName("product_count"         ) val productCount: Int = 0,
    @SerializedName("product_records"       ) val productRecords: List<ProductRecords> = emptyList(),
    @SerializedName("verify_code"           ) val verifyCode: String = "",
    @SerializedName("verify_name"           ) val verifyName: String = "",
    @SerializedName("structure_id"          ) val structureId: Int = 0,
    @SerializedName("relation_total"        ) var relationTotal: Int = 0
)
