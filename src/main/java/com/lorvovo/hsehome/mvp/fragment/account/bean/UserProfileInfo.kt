/*
 * Holds a user's profile as read from JSON, where Gson maps each lowercase underscored key onto a
 * property through its SerializedName annotation. Nested records are kept as lists of item
 * classes, and the class implements Serializable so a whole profile can go through Java
 * serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.my.bean.SupervisionRecordsBean
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson can then
 * start from these defaults and overwrite only the keys present in the JSON. The list and resume
 * fields are nullable, and supervisionRecords starts as null rather than empty, so readers must
 * null-check them.
 */
data class UserProfileInfo(
        @SerializedName("realname") var realname: String? = "",// 真实姓名
        @SerializedName("gender") var gender: Int = 0,// 性别
        @SerializedName("gender_locked") var genderLocked: Int = 0,// 性别是否可以修改
        @SerializedName("nickname") var nickname: String = "",// 昵称
        @SerializedName("nickname_can_update_time") var nicknameCanUpdateTime: Long = 0L,// 昵称允许修改时间
        @SerializedName("location") var location: Int = 0,// 所在地
        @SerializedName("personal_brief") var personalBrief: String = "",//个人简介
        @SerializedName("personal_advantage") var personalAdvantage: String = "",//个人优势
        @SerializedName("industry_records") var industryRecords: List<IndustryRecordItem>? = emptyList(),// 擅长服务领域（选择所在行业/选择所在行业）
        @SerializedName("classification_records") var classificationRecords: List<ClassificationRecordItem>? = emptyList(),// 擅长服务领域（分类-选择安全专家/技术负责人）
        @SerializedName("work_experience_records") var workExperienceRecords: ArrayList<WorkExpRecordItem>? = ArrayList(),// 工作经验
        @SerializedName("education_records") var educationRecords: ArrayList<EducationRecordItem>? = ArrayList(),// 教育经历
        @SerializedName("qualifi_certifi_records") var qualifiCertifiRecords: ArrayList<QualifiCertifiRecordsItem>? = ArrayList(),// 从业资质
        @SerializedName("resume") var resume: Resume? = Resume(),// 简历
        @SerializedName("certificate_records") var certificateRecords: ArrayList<CertificateRecordItem>? = ArrayList(),// 证书
        @SerializedName("project_records") var projectRecords: ArrayList<ProjectRecordItem>? = ArrayList(),// 代表案例
        @SerializedName("writing_records") var writingRecords: ArrayList<WritingRecordItem>? = ArrayList(),// 文献作品
        @SerializedName("industry_desc_records") var industryDescRecords: List<IndustryDescRecordItem>? = emptyList(),// 擅长服务行业
        @SerializedName("supervision_records") var supervisionRecords: ArrayList<SupervisionRecordsBean>? = null,// 停工监理
        @SerializedName("check_status") var checkStatus: String = "", // 修改资料状态
        @SerializedName("safety_rank") var safetyRank: String = "", // 职务
        @SerializedName("safety_supervision_id") var safetySupervisionId: Int = 0 // 安全监理 ID
) : Serializable {
    companion object {
        /**
         * A fixed UID keeps previously serialized profiles readable after compatible changes to
         * the class; changing this value makes such data fail to deserialize with
         * InvalidClassException.
         */
        private const val serialVersionUID: Long = 4843315420347813950
    }
}
