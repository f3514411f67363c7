/*
 * Carries one inspection plan as Gson maps it from JSON, binding each property to its snake_case
 * key through @SerializedName and holding its nested tasks and summary attachments as
 * InspectionTaskBean and Attach lists. Every constructor parameter has a default, so Kotlin also
 * emits a no-argument constructor, and keys missing from the JSON keep these defaults. Most
 * counters default to "0", but cpRunningCount, cpNormalCount, cpFinishCount and cpReferCount
 * default to empty, cpCronType to "1" and lists to empty. Counters are strings, so callers must
 * convert them before doing arithmetic; cptrReplyAt is the only Int. As Serializable, the bean can
 * be written whole by Java serialization only when InspectionTaskBean and Attach are serializable
 * too.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

//单条检查的基本信息
data class InspectionDetailBean(
        @SerializedName("cp_category_id")
        var cpCategoryId: String = "",

        @SerializedName("cp_category_str")
        var cpCategoryStr: String = "",

        @SerializedName("cp_cpy_id")
        var cpCpyId: String = "",

        @SerializedName("cp_created_at")
        var cpCreatedAt: String = "",

        @SerializedName("cp_department_range")
        var cpDepartmentRange: String = "",

        @SerializedName("cp_department_range_str")
        var cpDepartmentRangeStr: String = "",

        @SerializedName("cp_end_at")
        var cpEndAt: String = "",

        @SerializedName("cp_id")
        var cpId: String = "",

        @SerializedName("cp_name")
        var cpName: String = "",

        @SerializedName("cp_not_submit_count")
        var cpNotSubmitCount: String = "0",

        @SerializedName("cp_refer_huid")
        var cpReferHuid: String = "",

        @SerializedName("cp_start_at")
        var cpStartAt: String = "",

        @SerializedName("cp_status")
        var cpStatus: String = "",

        @SerializedName("cpu_status")
        var cpuStatus: String = "",

        @SerializedName("cp_stop_at")
        var cpStopAt: String = "",

        @SerializedName("cp_submit_count")
        var cpSubmitCount: String = "0",

        @SerializedName("cp_task_count")
        var cpTaskCount: String = "0",

        @SerializedName("cp_updated_at")
        var cpUpdatedAt: String = "",

        @SerializedName("cp_cron_type")
        var cpCronType: String = "1",

        @SerializedName("cp_cron_value")
        var cpCronValue: String = "0",

        @SerializedName("cp_total_check_count")
        var cpTotalCheckCount: String = "0",

        @SerializedName("cpt_items")
        var cptItems: List<InspectionTaskBean> = emptyList(),

        @SerializedName("cp_master_showname")
        var cpMasterShowname: String = "",

        @SerializedName("cp_master_realname")
        var cpMasterRealname: String = "",

        @SerializedName("cp_master_huid")
        var cpMasterHuid: String = "",

        @SerializedName("cp_summary_comment")
        var cpSummaryComment: String = "",

        @SerializedName("cp_refer_count")
        var cpReferCount: String = "",

        @SerializedName("cptr_reply_at")
        var cptrReplyAt: Int = 0,

        @SerializedName("cp_sort_value")
        var cpSortValue: String = "",

        @SerializedName("cp_create_showname")
        var cpCreateShowname: String = "",

        @SerializedName("cp_status_str")
        var cpStatusStr: String = "",

        @SerializedName("cp_exception_count")
        var cpExceptionCount: String = "0",

        @SerializedName("cp_adjusting_count")
        var cpAdjustingCount: String = "0",

        @SerializedName("cp_review_count")
        var cpReviewCount: String = "0",

        @SerializedName("cp_passed_count")
        var cpPassedCount: String = "0",

        @SerializedName("cp_closed_count")
        var cpClosedCount: String = "0",

        @SerializedName("cp_uncheck_count")
        var cpUncheckCount: String = "0",

        @SerializedName("cp_checked_count")
        var cpCheckedCount: String = "0",

        @SerializedName("cp_issue_num")
        var cpIssueNum: String = "",

        @SerializedName("cp_exec_num")
        var cpExecNum: String = "",

        @SerializedName("cp_exec_status")
        var cpExecStatus: String = "",

        @SerializedName("cp_exec_result")
        var cpExecResult: String = "",

        @SerializedName("cp_summary_attachment")
        var cpSummaryAttachment: List<Attach> = emptyList(),

        @SerializedName("cp_can_close")
        var cpCanClose: String = "",

        @SerializedName("has_issue")
        var hasIssue: String = "",

        @SerializedName("department_edit_right")
        var departmentEditRight: String = "",

        @SerializedName("department_issue_right")
        var departmentIssueRight: String = "",

        @SerializedName("is_read")
        var isRead: String = "",

        @SerializedName("cp_running_count")
        var cpRunningCount: String = "",

        @SerializedName("cp_normal_count")
        var cpNormalCount: String = "",

        @SerializedName("cp_finish_count")
        var cpFinishCount: String = ""

) : Serializable {
    // Chooses the name to show for the plan's master, preferring the real name and falling back to
    // the display name.
    fun getName(): String {
        // isNullOrEmpty also catches null, which Gson can store in this non-null property when the
        // JSON value is null. Example: realname "" and showname "A" returns "A"; realname "B"
        // returns "B" whatever showname holds; both empty returns "".
        return if (cpMasterRealname.isNullOrEmpty()) cpMasterShowname else cpMasterRealname
    }
}
