/*
 * Holds a company's profile decoded from JSON, with each property bound to a snake_case key
 * through Gson's SerializedName and the nested lists built from their own record item classes.
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and keys missing from
 * the JSON keep these defaults. Being Serializable, the object can be passed through Java
 * serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.safer.bean.ProductRecords
import java.io.Serializable

/**
 * Five of the record lists are nullable and need null checks when read, while productRecords alone
 * is declared non-null.
 */
data class CompanyProfileInfo(
        @SerializedName("company_name")
        var companyName: String = "",
        @SerializedName("location")
        var location: Int = 0,
        @SerializedName("address")
        var address: String = "",//地址
        @SerializedName("company_logo_pic_id")
        var companyLogoPicId: String = "",//logo图片id
        @SerializedName("company_logo_pic_url")
        var companyLogoPicUrl: String = "",//logo地址
        @SerializedName("company_sentence")
        var companySentence: String = "",//公司口号
        @SerializedName("company_introduction")
        var companyIntroduction: String = "",//公司介绍
        @SerializedName("company_advantage")
        var companyAdvantage: String = "",//公司优势
        @SerializedName("contact_person")
        var contactPerson: String = "",//联系人
        @SerializedName("contact_phone")
        var contactPhone: String = "",//联系电话
        @SerializedName("industry_records")
        var industryRecords: List<IndustryRecordItem>? = emptyList(),//经营范畴
        @SerializedName("classification_records")
        var classificationRecords: List<ClassificationRecordItem>? = emptyList(),//分类经营范畴
        @SerializedName("business_industry_records")
        var businessIndustryRecords: List<IndustryRecordItem>? = emptyList(),//行业范畴
        @SerializedName("certificate_records")
        var certificateRecords: List<CertificateRecordItem>? = emptyList(),//证照信息
        @SerializedName("product_records")
        var productRecords: List<ProductRecords> = emptyList(),//在售商品
        @SerializedName("photo_records")
        var photoRecords: List<CpyPhotoRecordItem>? = emptyList(),//公司形象照
        @SerializedName("check_status")
        var checkStatus: String = ""//审核状态

) : Serializable {
    companion object {
        /**
         * A fixed UID keeps copies serialized earlier readable after compatible edits to the
         * class.
         */
        private const val serialVersionUID: Long = 5811743919419956475L
    }
}
