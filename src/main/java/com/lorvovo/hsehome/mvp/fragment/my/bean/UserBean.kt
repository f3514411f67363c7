/*
 * Holds the profile of one user as decoded from a JSON response, with each @SerializedName mapping
 * a snake_case key onto a camelCase property. The data is flat scalars plus lists of record beans
 * and a few nested beans, among them MyCompanyInfo from the account package. Every property is a
 * val, so an updated profile is made with copy() rather than by changing this instance.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.account.bean.MyCompanyInfo

/**
 * Each constructor parameter has a default value, so Kotlin also generates a no-argument
 * constructor for this class. Gson can build the object through that constructor and then fill in
 * only the keys that appear in the JSON. Any key that is missing keeps its default: an empty
 * string, 0, an empty list, or a freshly built nested bean. A sparse response therefore still
 * gives non-empty nested objects, such as myCompanyInfo and verifyList, without a null check.
 * transferRecordInfo is the only nullable property, so a reader must handle null there even though
 * its default is a constructed instance. The status, count and timing fields are plain Int values.
 * The only values they receive are the ones sent in the JSON, and no range check is applied to
 * them here. Because this is a data class, equals and hashCode compare all of these properties.
 * That includes every record list, so two profiles count as equal only when all their lists match
 * element by element.
 */
data class UserBean(
    @SerializedName("accid")
    val accid: String = "",
    @SerializedName("acctoken")
    val acctoken: String = "",
    @SerializedName("avatar_pic_id")
    val avatarPicId: String = "",
    @SerializedName("avatar_pic_url")
    val avatarPicUrl: String = "",
    @SerializedName("binding_email_show")
    val bindingEmailShow: String = "",
    @SerializedName("binding_email_status")
    val bindingEmailStatus: Int = 0,
    @SerializedName("binding_mobile_show")
    val bindingMobileShow: String = "",
    @SerializedName("binding_mobile_status")
    val bindingMobileStatus: Int = 0,
    @SerializedName("binding_qq_status")
    val bindingQqStatus: Int = 0,
    @SerializedName("binding_weixin_status")
    val bindingWeixinStatus: Int = 0,
    @SerializedName("certificate_records")
    val certificateRecords: List<CertificateRecord> = listOf(),
    @SerializedName("classification_records")
    val classificationRecords: List<ClassificationRecord> = listOf(),
    @SerializedName("company_id")
    val companyId: Int = 0,
    @SerializedName("course_count")
    val courseCount: Int = 0,
    @SerializedName("discuss_count")
    val discussCount: Int = 0,
    @SerializedName("education_records")
    val educationRecords: List<EducationRecord> = listOf(),
    @SerializedName("fans_count")
    val fansCount: Int = 0,
    @SerializedName("focus_count")
    val focusCount: Int = 0,
    @SerializedName("gender")
    val gender: Int = 0,
    @SerializedName("gender_locked")
    val genderLocked: Int = 0,
    @SerializedName("growth_count")
    val growthCount: Int = 0,
    @SerializedName("growth_level")
    val growthLevel: Int = 0,
    @SerializedName("huid")
    val huid: Int = 0,
    @SerializedName("my_company_info")
    val myCompanyInfo: MyCompanyInfo = MyCompanyInfo(),
    @SerializedName("industry_desc_records")
    val industryDescRecords: List<IndustryDescRecord> = listOf(),
    @SerializedName("industry_records")
    val industryRecords: List<IndustryRecord> = listOf(),
    @SerializedName("integral_count")
    val integralCount: Int = 0,
    @SerializedName("location")
    val location: Int = 0,
    @SerializedName("national_show_code")
    val nationalShowCode: String = "",
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("nickname_can_update_time")
    val nicknameCanUpdateTime: Int = 0,
    @SerializedName("personal_advantage")
    val personalAdvantage: String = "",
    @SerializedName("personal_brief")
    val personalBrief: String = "",
    @SerializedName("product_count")
    val productCount: Int = 0,
    @SerializedName("project_records")
    val projectRecords: List<ProjectRecord> = listOf(),
    @SerializedName("read_fans_list_timing")
    val readFansListTiming: Int = 0,
    @SerializedName("read_order_msg_timing")
    val readOrderMsgTiming: Int = 0,
    @SerializedName("read_sold_list_timing")
    val readSoldListTiming: Int = 0,
    @SerializedName("read_system_msg_timing")
    val readSystemMsgTiming: Int = 0,
    @SerializedName("read_todo_msg_timing")
    val readTodoMsgTiming: Int = 0,
    @SerializedName("read_up_ver")
    val readUpVer: Int = 0,
    @SerializedName("realname")
    val realname: String = "",
    @SerializedName("reg_invite_code")
    val regInviteCode: String = "",
    @SerializedName("safety_supervision_id")
    val safetySupervisionId: Int = 0,
    @SerializedName("safety_supervision_name")
    val safetySupervisionName: String = "",
    @SerializedName("showname")
    val showname: String = "",
    @SerializedName("transfer_record_info")
    val transferRecordInfo: TransferRecordInfo? = TransferRecordInfo(),
    @SerializedName("user_roles")
    val userRoles: List<UserRoles> = listOf(),
    @SerializedName("verify_code")
    val verifyCode: String = "",
    @SerializedName("verify_list")
    val verifyList: VerifyListPeople = VerifyListPeople(),
    @SerializedName("verify_name")
    val verifyName: String = "",
    @SerializedName("verify_posting")
    val verifyPosting: Int = 0,
    @SerializedName("work_experience_records")
    val workExperienceRecords: List<WorkExperienceRecord> = listOf(),
    @SerializedName("writing_records")
    val writingRecords: List<WritingRecord> = listOf()
)
