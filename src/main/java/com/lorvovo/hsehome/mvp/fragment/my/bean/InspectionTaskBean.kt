package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.publish.bean.UploadFileBean
import java.io.Serializable

/**
 * 检查任务实体
 */
data class InspectionTaskBean(
    @SerializedName("cpt_attachment_type")
    var cptAttachmentType : String = "",
    @SerializedName("cpt_comment_type")
    var cptCommentType : String = "",
    @SerializedName("cpt_exec_attachment_type")
    var cptExecAttachmentType : String = "",
    @SerializedName("cpt_exec_comment_type")
    var cptExecCommentType : String = "",
    @SerializedName("cpt_result_exce_type")
    var cptResultExceType: String = "2",
    @SerializedName("cpt_content")
    var cptContent: String = "",
    @SerializedName("cpt_cp_id")
    var cptCpId: String = "",
    @SerializedName("cpt_cptu_count")
    var cptCptuCount: Int = 0,
    @SerializedName("cpt_cptu_users")
    var cptCptuUsers: List<EmployeeItemBean> = emptyList(),
    @SerializedName("cpt_exception_count")
    var cptExceptionCount: Int = 0,
    @SerializedName("cpt_id")
    var cptId: String = "",
    @SerializedName("cpt_pass_count")
    var cptPassCount: Int = 0,
    @SerializedName("cpt_replys")
    var cptReplys: List<CptReply> = emptyList(),
    @SerializedName("cpt_status")
    var cptStatus: String = "",
    @SerializedName("cpt_attachment_items")
    var cptAttachmentItems: MutableList<Attach>? = ArrayList(),
    @SerializedName("cpt_task_attachment")
    var cptTaskAttachment: List<Attach>? = ArrayList(),
    @SerializedName("cpt_real_exception_count")
    var cptRealExceptionCount: Int = 0,
    @SerializedName("cpt_not_submit_count")
    var cptNotSubmitCount: Int = 0,
    @SerializedName("cpt_sort_value")
    var cptSortValue : String = "",
    @SerializedName("cpt_attachment_num")
    var cptAttachmentNum : String = "",
    @SerializedName("success_num")
    var successNum: String = "",
    @SerializedName("result_file_url")
    var resultFileUrl: String = "",
    @SerializedName("fail_num")
    var failNum: String = "",
    @SerializedName("cp_name")
    var cpName: String = "",
    @SerializedName("cp_cron_type")
    var cpCronType: Int = 0,
    @SerializedName("cp_cron_value")
    var cpCronValue: String = "",

    @SerializedName("cp_master_showname")
    var cpMasterShowname: String = "",
    @SerializedName("cp_final_status_str")
    var cpFinalStatusStr: String = "",
    @SerializedName("cptr_reply_at")
    var cptrReplyAt : String = "",
    @SerializedName("cpt_attachment_tip")
    var cptAttachmentTip : String = "",
    @SerializedName("cpt_exec_attachment_tip")
    var cptExecAttachmentTip : String = "",
    @SerializedName("cpt_comment_tip")
    var cptCommentTip : String = "",
    @SerializedName("cpt_exec_comment_tip")
    var cptExecCommentTip : String = "",
    @SerializedName("cpt_sign_num")
    var cptSignNum : Int = 0,

    var taskPosition : Int = -1, //任务的位置
    var isCheck: Int = 0,
    var uploadItems : ArrayList<UploadFileBean> = ArrayList()   //上传任务附件items
) : Serializable
