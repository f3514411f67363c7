/*
 * Holds one reply to a rectification task as Gson reads it from JSON, with each field's JSON key
 * given by its SerializedName annotation. Every constructor parameter has a default (empty string,
 * empty list or 0), so Kotlin also generates a no-argument constructor. The adjustment list is
 * filled from either the "cptr_adjust_info" key or the alternate "adjust" key, so two payload
 * shapes map to the same property. The class is Serializable, so Java serialization of an instance
 * only succeeds at runtime if the Attach and CptrAdjustInfo objects inside its lists are
 * serializable too. The computed name property is derived from the two name fields on every read
 * rather than stored.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 整改任务回复信息
 */
data class CptReply(
    @SerializedName("cp_id")
    var cpId: String = "",
    @SerializedName("cpt_id")
    var cptId: String = "",
    @SerializedName("cptr_id")
    var cptrId: String = "",
    @SerializedName("cptr_huid")
    var cptrHuid: String = "",
    @SerializedName("cptr_showname")
    var cptrShowname: String = "",
    @SerializedName("avatar_pic_id_url")
    var avatarPicIdUrl: String = "",
    @SerializedName("cpt_content")
    var cptContent: String = "",
    @SerializedName("cptr_reply_result")
    var cptrReplyResult: Int = 0,
    @SerializedName("cptr_advice")
    var cptrAdvice: String = "",
    @SerializedName("cptr_reply_comment")
    var cptrReplyComment: String = "",
    @SerializedName("cptr_reply_attachments")
    var cptrReplyAttachments: List<Attach> = listOf(),
    @SerializedName("cpt_comment_type")
    var cptCommentType: String = "",
    @SerializedName("cpt_attachment_type")
    var cptAttachmentType: String = "",
    @SerializedName("cpt_exec_comment_type")
    var cptExecCommentType: String = "",
    @SerializedName("cpt_exec_attachment_type")
    var cptExecAttachmentType: String = "",
    @SerializedName("cptr_realname")
    var cptrRealname: String = "",
    @SerializedName("cptr_status")
    var cptrStatus: String = "",
    @SerializedName("cptr_employee_id")
    var cptrEmployeeId: String = "",
    @SerializedName("cptr_submit_result")
    var cptrSubmitResult: String = "",
    @SerializedName("cptr_submit_result_str")
    var cptrSubmitResultStr: String = "",
    @SerializedName("cp_name")
    var cpName: String = "",
    @SerializedName("cp_type")
    var cpType: String = "",
    @SerializedName(value = "cptr_adjust_info", alternate = ["adjust"])
    var cptrAdjustInfo: List<CptrAdjustInfo> = listOf(),
    @SerializedName("cp_summary_attachment")
    var cpSummaryAttachment: List<Attach> = listOf(),
    @SerializedName("cp_master_huid")
    var cpMasterHuid: String = "",
    @SerializedName("cptr_master_huid")
    var cptrMasterHuid: String = "",
    @SerializedName("adjust_hazard_name")
    var adjustHazardName: String = "",
    @SerializedName("cptr_hazard_level_str")
    var cptrHazardLevelStr: String = "",
    @SerializedName("cptr_exception_result")
    var cptrExceptionResult: String = "",
    @SerializedName("cptr_audit_status")
    var cptrAuditStatus: String = "",
    @SerializedName("cptr_easy_status")
    var cptrEasyStatus: String = "",
    @SerializedName("cptr_created_at")
    var cptrCreatedAt: String = "",
    @SerializedName("cptr_updated_at")
    var cptrUpdatedAt: String = "",
    @SerializedName("cptr_reporter")
    var cptrReporter: String = "",
    @SerializedName("cptr_hazard_address")
    var cptrHazardAddress: String = "",
    @SerializedName("cptr_hazard_content")
    var cptrHazardContent: String = "",
    @SerializedName("cptr_cpt_id")
    var cptrCptId: String = ""
) : Serializable {
    // Real name when present, otherwise the display name
    val name: String
        get() {
            // isEmpty only checks for zero length, so a real name made of spaces still wins over
            // the display name. For example, with cptrRealname "" and cptrShowname "abc" the
            // result is "abc", while with cptrRealname " " the result is " ".
            return if (cptrRealname.isEmpty()) cptrShowname else cptrRealname
        }
}
