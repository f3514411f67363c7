/*
 * Holds the detail record of one study plan as read from server JSON, with Gson mapping each
 * snake_case key named in @SerializedName onto a Kotlin property. Most values, including counts,
 * rates, times and status codes, arrive as strings. Hour and count totals that need arithmetic are
 * Int, and miniCoursePeriod is a Float. The plan's courses and enrolled members sit inside the
 * same object, each wrapped in BaseResultItems. Every constructor parameter has a default, so
 * Kotlin also emits a no-argument constructor; Gson uses it, which means keys missing from the
 * JSON keep the defaults below rather than being left as JVM zero or null.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.bean.BaseResultItems
import java.io.Serializable

/**
 * Being a data class, equals, hashCode, toString and copy cover every property listed here,
 * including the nested course and member lists. The val properties (courseShouldPeriod,
 * privAssignMode, courseProgress, course, members) cannot be reassigned after construction, while
 * the rest are var. Serializable only succeeds at runtime if BaseResultItems,
 * PurchaseCourseItemBean and EmployeeItemBean are serializable too. A few defaults are non-empty:
 * id, lanId, courseProgress, coursePassLength and passedCourseNum start at "0", and planCertMode
 * and privAssignMode start at "2". Numeric strings such as memberNums default to "", so toInt() on
 * an untouched value throws NumberFormatException. Only lanTitle, planCertTplCode and planCertCode
 * are declared nullable.
 */
data class StudyPlanDetailBean( //学习计划详情

    @SerializedName("id")
    var id: String = "0",

    @SerializedName("company_id")
    var companyId: String = "",

    @SerializedName("company_name")
    var companyName: String = "",

    @SerializedName("name")
    var name: String = "",

    @SerializedName("start_time")
    var startTime: String = "",

    @SerializedName("end_time")
    var endTime: String = "",

    @SerializedName("study_aim")
    var studyAim: String = "",

    @SerializedName("member_nums")
    var memberNums: String = "",

    @SerializedName("start_members")
    var startMembers: String = "",

    @SerializedName("not_start_members")
    var notStartMembers: String = "",

    @SerializedName("complete_members")
    var completeMembers: String = "",

    @SerializedName("course_nums")
    var courseNums: String = "",

    @SerializedName("status")
    var status: String = "",

    @SerializedName("zone_id")
    var zoneId: String = "",

    @SerializedName("complete_condition")
    var completeCondition: String = "",

    @SerializedName("mini_course_period")
    var miniCoursePeriod: Float = 0f,

    @SerializedName("can_learn_type")
    var canLearnType: String = "",

    @SerializedName("create_huid")
    var createHuid: String = "",

    @SerializedName("opr_huid")
    var oprHuid: String = "",

    @SerializedName("opr_company_id")
    var oprCompanyId: String = "",

    @SerializedName("dp01_id")
    var dp01Id: String = "",

    @SerializedName("created_at")
    var createdAt: String = "",

    @SerializedName("updated_at")
    var updatedAt: String = "",

    @SerializedName("total_course_length")
    var totalCourseLength: String = "",

    @SerializedName("total_course_vlength")
    var totalCourseVlength: String = "",

    @SerializedName("passed_rate")
    var passedRate: String = "",

    @SerializedName("passed_cert_num")
    var passedCertNum: String = "",

    @SerializedName("passed_plan_cert_num")
    var passedPlanCertNum: String = "",

    @SerializedName("plan_from_refer_id")
    var planFromReferId: String = "",

    @SerializedName("plan_from_refer_type")
    var planFromReferType: String = "",

    @SerializedName("plan_from_refer_str")
    var planFromReferStr: String = "",

    @SerializedName("employee_num")
    var employeeNum: String = "",

    @SerializedName("course_cert_num")
    var courseCertNum: String = "",

    @SerializedName("plan_cert_num")
    var planCertNum: String = "",

    @SerializedName("business_licence")
    var businessLicence: String = "",

    @SerializedName("lan_id")
    var lanId: String = "0",

    @SerializedName("lan_title")
    var lanTitle: String? = "",

    @SerializedName("plan_cert_mode")
    var planCertMode: String = "2",

    @SerializedName("plan_cert_tpl_code")
    var planCertTplCode: String? = "",

    @SerializedName("cert_title")
    var certTitle: String = "",

    @SerializedName("cert_tpl_url")
    var certTplUrl: String = "",

    @SerializedName("plan_unread_notify_num")
    var planUnreadNotifyNum: Int = 0,

    @SerializedName("plan_cert_code")
    var planCertCode: String? = "",

    @SerializedName("course_should_period")
    val courseShouldPeriod: Int = 0,

    @SerializedName("priv_assign_mode")
    val privAssignMode: String = "2",            //私有计划分配成员方式

    @SerializedName("user_plan_status")
    var userPlanStatus: String = "",            //用户学习状态

    @SerializedName("spm_invalid_reason")
    var spmInvalidReason: String = "",

    @SerializedName("spm_message_dialog")
    var spmMessageDialog: String = "",

    @SerializedName("spm_message_dialog_type")
    var spmMessageDialogType: String = "",

    @SerializedName("plan_pri_read_status")
    var planPriReadStatus: String = "",

    @SerializedName("course_progress")
    val courseProgress: String = "0",

    @SerializedName("course_pass_length")
    var coursePassLength: String = "0",           //通过课程的总时长

    @SerializedName("user_realname_cn")
    var userRealnameCn: String = "",

    @SerializedName("user_cover_url")
    var userCoverUrl: String = "",

    @SerializedName("cert_created_at")
    var certCreatedAt: String = "",             //证书颁发日期

    @SerializedName("plan_cert_url")
    var planCertUrl: String = "",           //证书url

    @SerializedName("cert_pdf_url")
    var certPdfUrl: String = "",           //证书pdf

    @SerializedName("course")
    val course: BaseResultItems<List<PurchaseCourseItemBean>> = BaseResultItems(),

    @SerializedName("member")
    val members: BaseResultItems<List<EmployeeItemBean>> = BaseResultItems(),

    @SerializedName("plan_use_pck_count")
    var planUsePckCount: Int = 0,            // 学习计划使用了多少个采购包

    @SerializedName("train_type")
    var trainType: String = "",             // 培训类型

    @SerializedName("train_range_type")
    var trainRangeType: String = "",             //培训范围类型

    @SerializedName("train_range_value")
    var trainRangeValue: String = "",            //培训范围值

    @SerializedName("train_department_full_name")
    var trainDepartmentFullName: String = "",

    @SerializedName("train_position_full_name")
    var trainPositionFullName: String = "",

    @SerializedName("plan_type")
    var planType: String = "",

    @SerializedName("qtn_code")
    var qtnCode: String = "",            //需求调研code

    @SerializedName("qtn_user_ar_id")
    var qtnUserArId: String = "",            //需求调研汇总id

    @SerializedName("qtn_id")
    var qtnId: Int = 0,            //需求调研id

    @SerializedName("user_plan_qtn_status")
    var userPlanQtnStatus: String = "",            //需求调研完成状态

    @SerializedName("qtn_question_number")
    var qtnQuestionNumber: String = "",            //需求调研问题数量

    @SerializedName("qtn_name")
    var qtnName: String = "",            //需求调研名称

    @SerializedName("life_mode_learn_value_str")
    var lifeModeLearnValueStr: String = "",            //培训项目学习模式学习模块

    @SerializedName("auto_range_join_str")
    var autoRangeJoinStr: String = "",            //范围内员工自动参加

    @SerializedName("learn_require_mode")
    var learnRequireMode: Int = 0,            //培训要求

    @SerializedName("passed_course_num")
    var passedCourseNum: String = "0",           //通过任意课程的数量

    @SerializedName("required_course_num")
    var requiredCourseNum: Int = 0,           //必学课程的数量

    @SerializedName("required_course_length")
    var requiredCourseLength: Int = 0,           //必学课程的课程总时长

    @SerializedName("passed_required_course_num")
    var passedRequiredCourseNum: Int = 0,           //必学课程通过的数量

    @SerializedName("passed_required_course_length")
    var passedRequiredCourseLength: Int = 0,           //必学课程通过的课程总时长

    @SerializedName("optional_course_num")
    var optionalCourseNum: Int = 0,           //选修课程的数量

    @SerializedName("optional_course_length")
    var optionalCourseLength: Int = 0,           //选修课程的课程总时长

    @SerializedName("passed_optional_course_num")
    var passedOptionalCourseNum: Int = 0,           //选修课程通过的数量

    @SerializedName("passed_optional_course_length")
    var passedOptionalCourseLength: Int = 0,           //选修课程通过的课程总时长

    @SerializedName("user_required_learn_course_num")
    var userRequiredLearnCourseNum: Int = 0,           //用户必学课程的数量

    @SerializedName("course_items_file_time_total")
    var courseItemsFileTimeTotal: Int = 0          // 总时长

) : Serializable
