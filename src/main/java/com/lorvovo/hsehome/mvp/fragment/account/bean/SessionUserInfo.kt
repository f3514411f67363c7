/*
 * Maps one JSON user record onto a single Kotlin data class through Gson's @SerializedName keys.
 * The record covers account identifiers and a token string, binding flags, counters, unread
 * counts, profile record lists and nested info objects. Every constructor parameter has a default,
 * so Kotlin also generates a no-argument constructor. Gson can use that constructor to build an
 * instance and keep each default for any key the JSON leaves out. The class implements
 * Serializable with a fixed serialVersionUID, so instances can also be stored or passed with Java
 * object serialization and read back as the same type.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.my.bean.SupervisionRecordsBean
import java.io.Serializable

/**
 * Properties follow three null patterns that callers must respect. supervisionRecords, realname,
 * member_info, objOprStatus and defaultZoneInfo start as null. Most other list and object fields
 * are nullable but start as an empty list or a fresh default object. The rest are non-null with
 * empty-string, zero or fixed defaults, such as 0.75f for userFaceCheckScore and "1" for
 * userCheckMode. A missing key and a key sent as 0 or "" give the same value, so the Int status
 * and count fields cannot tell the two apart. Gson assigns fields reflectively, so a JSON null
 * still reaches a non-nullable property. The val properties such as safetyRank are filled the same
 * way, although Kotlin code can set them only through the constructor or copy. As a data class,
 * equals, hashCode and toString cover every constructor property, and copy shares the same list
 * and nested object instances instead of duplicating them.
 */
data class SessionUserInfo(
        @SerializedName("accid")
        var accid: String = "",
        @SerializedName("acctoken")
        var acctoken: String = "",
        @SerializedName("avatar_pic_id")
        var avatarPicId: String = "",
        @SerializedName("avatar_pic_url")
        var avatarPicUrl: String = "",
        @SerializedName("binding_email_show")
        var bindingEmailShow: String = "",
        @SerializedName("binding_email_status")
        var bindingEmailStatus: Int = 0,
        @SerializedName("binding_mobile_show")
        var bindingMobileShow: String = "",
        @SerializedName("binding_mobile")
        var bindingMobile: String = "",
        @SerializedName("binding_mobile_status")
        var bindingMobileStatus: Int = 0,
        @SerializedName("binding_qq_status")
        var bindingQqStatus: Int = 0,
        @SerializedName("binding_weixin_status")
        var bindingWeixinStatus: Int = 0,
        @SerializedName("company_id")
        var companyId: Int = 0,
        @SerializedName("course_count")
        var courseCount: Int = 0,
        @SerializedName("discuss_count")
        var discussCount: Int = 0,
        @SerializedName("fans_count")
        var fansCount: Int = 0,
        @SerializedName("focus_count")
        var focusCount: Int = 0,
        @SerializedName("gender")
        var gender: Int = 0,
        @SerializedName("gender_locked")
        var genderLocked: Int = 0,
        @SerializedName("realname_locked")
        var realNameLocked: Int = 0,
        @SerializedName("growth_count")
        var growthCount: Int = 0,
        @SerializedName("growth_level")
        var growthLevel: Int = 0,
        @SerializedName("huid")
        var huid: Int = 0,
        @SerializedName("integral_count")
        var integralCount: Int = 0,
        @SerializedName("location")
        var location: Int = 0,
        @SerializedName("national_show_code")
        var nationalShowCode: String = "",
        @SerializedName("nickname")
        var nickname: String = "",
        @SerializedName("nickname_can_update_time")
        var nicknameCanUpdateTime: Long = 0,
        @SerializedName("personal_advantage")
        var personalAdvantage: String = "",
        @SerializedName("supervision_records")
        var supervisionRecords: ArrayList<SupervisionRecordsBean>? = null,
        @SerializedName("personal_brief")
        var personalBrief: String = "",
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
        @SerializedName("realname")
        var realname: String? = null,
        @SerializedName("reg_invite_code")
        var regInviteCode: String = "",
        @SerializedName("safety_supervision_id")
        var safetySupervisionId: Int = 0,
        @SerializedName("showname")
        var showname: String = "",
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
        @SerializedName("now_growth_level_pct")
        var nowGrowthLevelPct: Int = 0,
        @SerializedName("to_next_growth_level")
        var toNextGrowthLevel: Int = 0,
        @SerializedName("industry_records")
        var industryRecords: List<IndustryRecordItem?>? = listOf(),
        @SerializedName("classification_records")
        var classificationRecords: List<ClassificationRecordItem?>? = listOf(),
        @SerializedName("work_experience_records")
        var workExperienceRecords: ArrayList<WorkExpRecordItem>? = arrayListOf(),
        @SerializedName("education_records")
        var educationRecords: ArrayList<EducationRecordItem>? = arrayListOf(),
        @SerializedName("qualifi_certifi_records")
        var qualifiCertifiRecords: ArrayList<QualifiCertifiRecordsItem>? = arrayListOf(),
        @SerializedName("resume")
        var resume: Resume? = Resume(),
        @SerializedName("certificate_records")
        var certificateRecords: ArrayList<CertificateRecordItem>? = arrayListOf(),
        @SerializedName("project_records")
        var projectRecords: ArrayList<ProjectRecordItem>? = arrayListOf(),
        @SerializedName("writing_records")
        var writingRecords: ArrayList<WritingRecordItem>? = arrayListOf(),
        @SerializedName("industry_desc_records")
        var industryDescRecords: List<IndustryDescRecordItem?>? = listOf(),
        @SerializedName("my_company_info")
        var myCompanyInfo: MyCompanyInfo? = MyCompanyInfo(),
        @SerializedName("verify_list")
        var verifyList: UserInfoVerifyList? = UserInfoVerifyList(),
        @SerializedName("course_inspect_info")
        var courseInspectInfo: CourseInspectInfo? = CourseInspectInfo(),
        @SerializedName("signature_info")
        var signatureInfo: SignatureInfo? = SignatureInfo(),
        @SerializedName("user_finance")
        var userFinance: Finance? = Finance(),
        @SerializedName("user_guide")
        var userGuide: Int = 0,
        @SerializedName("member_info")
        var member_info: MemberInfoBean? = null,
        @SerializedName("obj_opr_status")
        var objOprStatus: ObjOprStatus? = null,
        @SerializedName("default_zone_info")
        var defaultZoneInfo: DefaultZoneInfo? = null,
        @SerializedName("log_off_info")
        var logOffInfo: LogOffInfo = LogOffInfo(),
        @SerializedName("partner_id")
        var partnerId: String = "",
        @SerializedName("member_law_info")
        var memberLawInfo: MemberLawInfo = MemberLawInfo(),
        @SerializedName("user_face_check_score")
        var userFaceCheckScore: Float = 0.75f,
        @SerializedName("user_check_mode")
        var userCheckMode: String = "1",
        @SerializedName("user_face_check_refer_image_url")
        val userFaceCheckReferImFageUrl: String = "",
        @SerializedName("user_face_check_refer_image_file_id")
        val userFaceCheckReferImageFileId: String = "",
        @SerializedName("user_face_check_refer_realname")
        var userFaceCheckReferRealname: String = "",
        @SerializedName("user_face_check_refer_identity_no")
        var userFaceCheckReferIdentityNo: String = "",
        @SerializedName("id_card_logon")
        var idCardLogon: String = "",
        @SerializedName("user_face_check_global_status")
        var userFaceCheckGlobalStatus: String = "",
        @SerializedName("user_face_check_globa_desc")
        var userFaceCheckGlobaDesc: String = "",
        @SerializedName("user_medals")
        var userMedals: List<Int> = listOf(),
        @SerializedName("quick_plan_num")
        var quickPlanNum: Int = 0,
        @SerializedName("safety_rank")
        val safetyRank: String = "",
        @SerializedName("specialist_id")
        val specialistId: String = "",
        @SerializedName("focus_status")
        val focusStatus: String = "",
        @SerializedName("relation_total")
        var relationTotal: Int = 0,
        @SerializedName("user_info_status")
        val userInfoStatus: String = ""
) : Serializable {
    // Java serialization writes every non-transient field, so each non-null nested object and list
    // element held here, such as the record items and info objects, must itself be Serializable.
    // Otherwise writing the whole instance fails with NotSerializableException.
    companion object {
        /**
         * Because it is const inside the companion, this compiles to a private static final long
         * on SessionUserInfo itself, which is where Java serialization looks for it. Keeping the
         * number unchanged lets previously written instances still deserialize after compatible
         * edits to the property list. Changing it makes reading those older streams fail with
         * InvalidClassException.
         */
        private const val serialVersionUID = 4569789125458541514L
    }
}
