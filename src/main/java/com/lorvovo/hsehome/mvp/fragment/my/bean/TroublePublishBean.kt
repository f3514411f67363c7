/*
 * Maps JSON keys onto mutable properties with Gson. Most properties are string fields with
 * @SerializedName keys, while the four list properties at the end have no annotation, so Gson uses
 * their Kotlin names as keys.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.publish.bean.UploadFileBean

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can use,
 * and a key missing from the JSON keeps its default, such as "0" for id. hazardName is read from
 * either hazard_name or adjust_hazard_name but is written only as hazard_name.
 */
data class TroublePublishBean(
        @SerializedName("id") var id: String = "0",
        @SerializedName("sid") var sid: String = "0",
        @SerializedName("reply_huid") var replyHuid: String = "0",
        @SerializedName("cptr_reply_comment") var cptrReplyComment: String = "",
        @SerializedName("cptr_reply_attachments") var cptrReplyAttachments: List<String> = emptyList<String>(),
        @SerializedName("cpta_hazard_level") var cptaHazardLevel: String = "",
        @SerializedName("cpta_hazard_id") var cptaHazardId: String = "",
        @SerializedName("cpta_close_reason") var cptaCloseReason: String = "",
        @SerializedName("cpta_master_huid") var cptaMasterHuid: String = "",
        @SerializedName("cpta_adjust_at") var cptaAdjustAt: String = "0",
        @SerializedName("cpta_is_audit") var cptaIsAudit: String = "",
        @SerializedName("cpta_auditor") var cptaAuditor: String = "",
        @SerializedName("cpta_review_result") var cptaReviewResult: String = "",
        @SerializedName("cpta_audit_result") var cptaAuditResult: String = "",

        @SerializedName(value = "hazard_name", alternate = ["adjust_hazard_name"]) var hazardName: String = "",
        @SerializedName("cptr_hazard_level_str") var cptrHazardLevelStr: String = "",
        @SerializedName("adjust_close_reason") var adjustCloseReason: String = "",

        var troubleTypeData: ArrayList<TroubleSortBean>? = arrayListOf(),
        var uploadFiles: ArrayList<UploadFileBean> = arrayListOf(),
        var apporverList: ArrayList<EmployeeItemBean> = arrayListOf(),
        var managerList: ArrayList<EmployeeItemBean>? = arrayListOf()
)
