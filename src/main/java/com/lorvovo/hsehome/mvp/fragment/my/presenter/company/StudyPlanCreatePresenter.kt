/*
 * Drives the screen that creates or edits a study plan. It loads departments, jobs and company
 * info for the form, then turns the form's inputs into one JSON body sent to the server.
 * Departments and jobs are kept in fields after the first successful load, so later loads answer
 * from memory without a request. submitStudyPlan checks the inputs, builds a map, serialises it
 * with Gson and picks the update or create call by whether a plan id was given. Replies reach the
 * StudyPlanCreateView through the nullable view, and most nonzero codes are shown as a toast with
 * the server message.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.StudyPlanCreateView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CourseOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.Courses
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.JobsBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.toast.showToast

class StudyPlanCreatePresenter(context: Context) : BasePresenter<StudyPlanCreateView>(context) {
    /**
     * Cached department list. It stays null until a load succeeds, so a failed load is retried on
     * the next call.
     */
    var departments: List<DepartmentItemBean>? = null
    /**
     * When true, submitStudyPlan leaves out every course-related field: the course list, the order
     * flag, the completion rule and the certificate template.
     */
    var coursesHidden = false
    /**
     * The id only matters for the first successful fetch; once departments is set, any id gets the
     * cached list.
     */
    fun loadDepartments(id: String) {
        if (departments == null) {
            RetrofitApis.departmentList(id, object :
                MyObserver<BaseResult<BaseResultItems<List<DepartmentItemBean>>>>(contextRef!!.get()) {
                override fun error(e: Throwable) {
                    Logger.d(e)
                }

                override fun next(result: BaseResult<BaseResultItems<List<DepartmentItemBean>>>) {
                    if (result.codeIsZero()) {
                        val data = result.data
                        departments = data.items
                        view?.apply {
                            showDepartmentList(departments!!)
                        }
                    } else {
                        showToast(result.message)
                    }
                }
            })
        } else {
            view?.apply {
                showDepartmentList(departments!!)
            }
        }
    }

    /**
     * Cached job list, filled and reused in the same way as departments.
     */
    var jobs: List<JobsBean>? = null

    fun loadCompanyInfo() {
        // The company id comes from the current session, and the trailing "1" is passed to
        // getCompanyInfo unchanged.
        RetrofitApis.getCompanyInfo(UserUtils.getSessionInfo()?.companyInfo?.companyId.toString(), object : MyObserver<
                BaseResult<CompanyInfoBean>>(contextRef!!.get()) {
            override fun error(e: Throwable) {
                Logger.d(e)
            }

            override fun next(result: BaseResult<CompanyInfoBean>) {
                if (result.codeIsZero()) {
                    view?.apply {
                        showCompanyInfo(result.data)
                    }
                } else {
                    showToast(result.message)
                }
            }
        }, "1")
    }

    /**
     * Same cache rule as loadDepartments: the id is used only while jobs is still null.
     */
    fun loadJobs(id: String) {
        if (jobs == null) {
            RetrofitApis.getJob(id, object :
                MyObserver<BaseResult<BaseResultItems<List<JobsBean>>>>(contextRef!!.get()) {
                override fun error(e: Throwable) {
                    Logger.d(e)
                }

                override fun next(result: BaseResult<BaseResultItems<List<JobsBean>>>) {
                    if (result.codeIsZero()) {
                        val data = result.data
                        jobs = data.items
                        view?.apply {
                            showJobs(jobs!!)
                        }
                    } else {
                        showToast(result.message)
                    }
                }
            })
        } else {
            view?.apply {
                showJobs(jobs!!)
            }
        }
    }

    /**
     * Validates the form, builds the request map and sends either an update or a create request. A
     * failed check shows a toast and returns before any request is made.
     */
    fun submitStudyPlan(
        name: String,
        planStartTime: Long,
        planEndTime: Long,
        courseItem: java.util.ArrayList<PurchaseCourseItemBean>,
        departmentEmployees: java.util.ArrayList<EmployeeItemBean>?,
        studyTarget: String,
        isCreateWithZone: Boolean,
        studyApplyId: String?,
        completeCondition: Boolean,
        miniHour: String,
        planCertTplCode: String?,
        periodNum: String,
        isStudyPlanToFixTeamTaskChecked: Boolean,
        lanId: Int?,
        trainType: String?,
        trainRangeType: String?,
        trainRangeValue: String?,
        isCreateByTrain: Boolean?,
        privAssignMode: Boolean,
        studyPlanId: String?,
        qtn_id: String?
    ) {
        val courses = arrayListOf<Courses>()
        // Every course must have a learn mode; the first course without one stops the whole
        // submit.
        for (c in courseItem) {
            if (c.learnMode.isEmpty()) {
                showToast("请设置课程学习方式")
                return
            }
            courses.add(Courses(c.courseId, c.learnMode))
        }
        val employees = arrayListOf<String>()
        // A null employee list leaves members_arr as an empty list rather than leaving the key
        // out.
        departmentEmployees?.apply {
            for (e in departmentEmployees) {
                employees.add(e.huid)
            }
        }
        val gson = Gson()
        val map = HashMap<String, Any?>().apply {
            // plan_create_type is chosen in this order: "4" when created from training, else "3"
            // when lanId is given, else "2" with a zone or "1" without. For example, lanId 7 with
            // isCreateWithZone true still gives "3" and sends lan_id, not members_arr.
            if (isCreateByTrain == true) {
                put("plan_create_type", "4")
                put("train_type", trainType)
                put("train_range_value", trainRangeValue)
                put("train_range_type", trainRangeType)
            } else {
                if (lanId == null) {
                    put("plan_create_type", if (isCreateWithZone) "2" else "1")
                    put("members_arr", employees)
                } else {
                    put("plan_create_type", "3")
                    put("lan_id", lanId)
                }
            }
            put("name", name)
            if (planStartTime != 0L) put("start_time", planStartTime)   // a start chosen with 开始时间; none (0): it starts as published
            put("end_time", planEndTime)
            put("study_aim", studyTarget)
            put("can_learn_type", if (isStudyPlanToFixTeamTaskChecked) "1" else "2")
            // privAssignMode false sends "1" and true sends "2", the opposite order to
            // can_learn_type above.
            put("priv_assign_mode", if (!privAssignMode ) "1" else "2")
            put("qtn_id", qtn_id)
            // Department admins also send their own huid, or an empty string when the session has
            // none.
            if(UserUtils.hasDepartmentAdminRole()){
                put("dp01_huid", UserUtils.getSessionInfo()?.tokenInfo?.huid ?: "")
            }
            if (!coursesHidden) {
                put("courses_arr", courses)
                put("lack_c_order", "1")
                if (completeCondition) {
                    put("complete_condition", "all")
                } else {
                    put("complete_condition", "mini")
                    // The minimum hours must be present and no more than the period total, e.g.
                    // periodNum "10" with miniHour "12" fails. Both strings go through toFloat,
                    // which throws on text that isn't a number. The return works inside apply
                    // because apply is inline, so it leaves submitStudyPlan and nothing is sent.
                    if (miniHour.isEmpty() || periodNum.toFloat() < miniHour.toFloat()) {
                        showToast("请输入有效学时")
                        return
                    }
                    put("mini_course_period", miniHour)
                }
                // A null template code leaves the key out of the map.
                if (planCertTplCode != null) {
                    put("plan_cert_tpl_code", planCertTplCode)
                }
            }
            put("id", studyPlanId)
            // This needs a zone id in the session's company info; the !! throws when it is
            // missing.
            if (isCreateWithZone) {
                put(
                    "zone_id",
                    UserUtils.getSessionInfo()?.myCompanyInfo?.zoneId!!
                )
            }
            put("study_apply_id", studyApplyId)
        }
        val bodyUpdate = gson.toJson(map)
        // 是否为更新
        val isUpdate = !studyPlanId.isNullOrEmpty()

        // A non-empty plan id means an existing plan is edited; a null or empty id creates a new
        // one.
        if (isUpdate) {
            RetrofitApis.updateStudyPlan(bodyUpdate, object :
                MyObserver<BaseResult<CourseOrderBean>>(contextRef?.get()) {
                override fun error(e: Throwable) {

                }

                override fun next(result: BaseResult<CourseOrderBean>) {
                    // Code "0" reports success with "-1" as the order number. "PH90000" reports
                    // failure with the order number from the reply, "PH90006" switches the view to
                    // its empty state, and any other code is toasted. The last argument is false
                    // here and true on the create path.
                    when (result.code) {
                        "0" -> view?.apply {
                            showSaveResult(true, "-1", false)
                        }
                        "PH90000" -> {
                            view?.apply {
                                showSaveResult(false, result.data.coNum, false)
                            }
                        }
                        "PH90006" -> view?.apply {
                            showEmptyState()
                        }
                        else -> {
                            showToast(result.message)
                        }
                    }
                }
            })
        } else {
            // Same reply handling as the update call, except that showSaveResult gets true as its
            // last argument.
            RetrofitApis.addStudyPlay(bodyUpdate, object :
                MyObserver<BaseResult<CourseOrderBean>>(contextRef!!.get()) {
                override fun error(e: Throwable) {

                }

                override fun next(result: BaseResult<CourseOrderBean>) {
                    when (result.code) {
                        "0" -> view?.apply {
                            showSaveResult(true, "-1", true)
                        }
                        "PH90000" -> {
                            view?.apply { showSaveResult(false, result.data.coNum, true) }
                        }
                        "PH90006" -> view?.apply {
                            showEmptyState()
                        }
                        else -> {
                            showToast(result.message)
                        }
                    }
                }
            })
        }


    }

}
