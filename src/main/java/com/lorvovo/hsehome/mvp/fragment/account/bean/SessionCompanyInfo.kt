/*
 * Holds a company's account-session data as decoded from JSON: Gson maps each snake_case key named
 * in @SerializedName onto a mutable Kotlin property, and the whole object can also be written out
 * by Java serialization. Counters, read-timing values, profile text and nested record lists all
 * sit flat on one object, so callers read and update fields directly. Because every property is a
 * var, any holder of an instance can change it in place, and every other holder of that same
 * instance sees the change.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.safer.bean.ProductRecords
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Gson uses that constructor when one exists, so a key missing from the JSON leaves its field at
 * the default: "" for text, 0 for counts and timings, an empty list for records, or a freshly
 * built CompanyInfoVerifyList, Finance, MyCompanyInfo or CoursePackage. checkProjectInfo and
 * defaultZoneInfo default to null instead, so readers must handle their absence. As a data class,
 * equals and hashCode compare all of these properties, and the lists are compared element by
 * element.
 */
data class SessionCompanyInfo(

    @SerializedName("accid")
    var accid: String = "",

    @SerializedName("acctoken")
    var acctoken: String = "",

    @SerializedName("address")
    var address: String = "",

    @SerializedName("business_content")
    var businessContent: String = "",

    @SerializedName("business_licence")
    var businessLicence: String = "",

    @SerializedName("company_advantage")
    var companyAdvantage: String = "",

    @SerializedName("company_id")
    var companyId: Int = 0,

    @SerializedName("company_introduction")
    var companyIntroduction: String = "",

    @SerializedName("company_logo_pic_id")
    var companyLogoPicId: String = "",

    @SerializedName("company_logo_pic_url")
    var companyLogoPicUrl: String = "",

    @SerializedName("company_name")
    var companyName: String = "",

    @SerializedName("company_name_can_update_time")
    var companyNameCanUpdateTime: Long = 0L,

    @SerializedName("company_name_locked")
    var companyNameLocked: Int = 0,

    @SerializedName("company_sentence")
    var companySentence: String = "",

    @SerializedName("contact_email")
    var contactEmail: String = "",

    @SerializedName("contact_person")
    var contactPerson: String = "",

    @SerializedName("contact_phone")
    var contactPhone: String = "",

    @SerializedName("course_count")
    var courseCount: Int = 0,

    @SerializedName("discuss_count")
    var discussCount: Int = 0,

    @SerializedName("fans_count")
    var fansCount: Int = 0,

    @SerializedName("focus_count")
    var focusCount: Int = 0,

    @SerializedName("location")
    var location: Int = 0,

    @SerializedName("member_nums")
    var memberNums: Int = 0,

    @SerializedName("plan_nums")
    var planNums: Int = 0,

    @SerializedName("product_count")
    var productCount: Int = 0,

    @SerializedName("read_fans_list_timing")
    var readFansListTiming: Int = 0,

    @SerializedName("read_order_msg_timing")
    var readOrderMsgTiming: Int = 0,

    @SerializedName("read_sold_list_timing")
    var readSoldListTiming: Int = 0,

    @SerializedName("read_system_msg_timing")
    var readSystemMsgTiming: Int = 0,

    @SerializedName("read_todo_msg_timing")
    var readTodoMsgTiming: Int = 0,

    @SerializedName("unread_system_msg_count")
    var unreadSystemMsgCount: Int = 0,

    @SerializedName("unread_order_msg_count")
    var unreadOrderMsgCount: Int = 0,

    @SerializedName("unread_todo_msg_count")
    var unreadTodoMsgCount: Int = 0,

    @SerializedName("unread_sold_count")
    var unreadSoldCount: Int = 0,

    @SerializedName("unread_fans_count")
    var unreadFansCount: Int = 0,

    @SerializedName("verify_code")
    var verifyCode: String = "",

    @SerializedName("verify_name")
    var verifyName: String = "",

    @SerializedName("verify_posting")
    var verifyPosting: Int = 0,

    @SerializedName("industry_records")
    var industryRecords: List<IndustryRecordItem>? = listOf(),

    @SerializedName("business_industry_records")
    var businessIndustryRecords: List<IndustryRecordItem>? = listOf(),

    @SerializedName("classification_records")
    var classificationRecords: List<ClassificationRecordItem>? = listOf(),

    @SerializedName("certificate_records")
    var certificateRecords: List<CertificateRecordItem>? = listOf(),

    @SerializedName("project_records")
    var projectRecords: List<ProjectRecordItem>? = listOf(),

    @SerializedName("photo_records")
    var photoRecords: List<CpyPhotoRecordItem>? = listOf(),

    @SerializedName("business_field_records")
    var businessFieldRecords: List<BusinessFieldRecordItem>? = listOf(),

    @SerializedName("prove_records")
    var proveRecords: List<ProveRecordItem>? = listOf(),

    @SerializedName("verify_list")
    var verifyList:CompanyInfoVerifyList? = CompanyInfoVerifyList(),

    @SerializedName("company_finance")
    var companyFinance: Finance? = Finance(),

    @SerializedName("my_company_info")
    var myCompanyInfo: MyCompanyInfo? = MyCompanyInfo(),

    @SerializedName("product_records")
    var productRecords: List<ProductRecords> = listOf(),

    @SerializedName("course_package")
    var coursePackage: CoursePackage = CoursePackage(),

    //某家公司的专属二维码字段
    @SerializedName("company_qrcode_url")
    var companyQrcodeUrl:String = "",

    @SerializedName("check_project_info")
    var checkProjectInfo:CheckProjectInfoBean? = null,

    //当前用户所在的默认公司信息
    @SerializedName("default_zone_info")
    var defaultZoneInfo: DefaultZoneInfo? =null,

    @SerializedName("partner_id")
    var partnerId: String = ""

): Serializable {
    companion object {
        /**
         * A fixed serialization version lets bytes written earlier still be read after fields are
         * added or removed. If this value changed, reading those older bytes would throw
         * InvalidClassException. Every non-null nested object reachable from these fields must
         * itself be Serializable, or writing the instance fails.
         */
        private const val serialVersionUID = 8520014026412202014L
    }
}
