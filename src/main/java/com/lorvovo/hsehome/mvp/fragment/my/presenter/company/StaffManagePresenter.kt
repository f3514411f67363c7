/*
 * Backs a staff-selection screen: it fetches companies, departments, jobs, employees and
 * study-plan members through RetrofitApis and passes each result to the CompanySelectView. Loaded
 * lists are kept in fields. Departments and jobs are reused while the company id matches the last
 * successful load, and the company list is fetched once per presenter. checkedEmployees is the
 * shared selection: each employee loader marks matching rows in a fresh page, so choices survive
 * reloads, and updateStudyPlanMembers sends its huids to add or remove plan members.
 * filterEmployees only searches employeeList, so an employee loader must have succeeded first.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.CompanySelectView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CourseOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.JobsBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.pinyin.PinyinUtils

class StaffManagePresenter(context: Context) : BasePresenter<CompanySelectView>(context) {
    /*选中的公司id*/
    var companyId: String = "0"
    /**
     * Company whose departments are in departmentList, and below it the company whose jobs are in
     * jobList; both stay "0" until a load succeeds.
     */
    var loadedDepartmentCompanyId = "0"
    var loadedJobCompanyId = "0"
    /*已经加载完毕的公司*/
    var companyList: MutableList<CompanyInfoBean>? = null
    /*已经加载完毕的部门*/
    var departmentList: List<DepartmentItemBean>? = null
    /*已经加载完毕的职位*/
    var jobList: List<JobsBean>? = null

    /**
     * Chooses how loadEmployees marks checked rows: 0 and 2 set matches to 1, and 1 copies the
     * selection's state. Any other value marks nothing.
     */
    var selectMode = 0


    /*已经加载到的员工*/
    var employeeList: ArrayList<EmployeeItemBean> = ArrayList()
    /*选中的员工*/
    val checkedEmployees: ArrayList<EmployeeItemBean> = ArrayList()
    /*学习计划中已有的员工*/
    var studyPlanMembers: ArrayList<EmployeeItemBean> = ArrayList()


    /**
     * Mode 0 only reports the selection size to the view, mode 1 posts the selected huids to
     * updateStudyPlan, and mode 2 posts them to deleteStudyPlanMember. Any other mode does
     * nothing.
     */
    fun updateStudyPlanMembers(mode: Int, planId: String) {
        val members = ArrayList<String?>()
        when (mode) {
            //只显示已选人数
            0 -> view?.showPageIndex(checkedEmployees.size)
            //给学习计划添加员工
            1 -> {
                checkedEmployees.forEach {
                    members.add(it.huid)
                }
                // With nothing selected, no request is sent and the view is not called.
                if (members.isEmpty()) {
                    return
                }
                val data = HashMap<String, Any>()
                data["members_arr"] = members
                data["id"] = planId
                data["lack_c_order"] ="1"
                // Department admins also send their own company huid; orEmpty sends an empty
                // string when the session has none.
                if (UserUtils.hasDepartmentAdminRole()) {
                    data["dp01_huid"] = UserUtils.getSessionInfo()?.myCompanyInfo?.huid.orEmpty()
                }
                val json = Gson().toJson(data)
                RetrofitApis.updateStudyPlan(json, object : MyObserver<BaseResult<CourseOrderBean>>(contextRef?.get()) {
                    override fun next(result: BaseResult<CourseOrderBean>) {
                        // The add path passes a positive count, for example 3 for three members,
                        // whatever the result code. The delete path passes -3, and only when the
                        // code is zero.
                        view?.showMessage(result.code, members.size, result.message)
                    }

                    override fun error(e: Throwable) {
                        e.message.toString().showToast()
                        Logger.e(e)
                    }
                })
            }
            //从学习计划中移除员工
            2 -> {
                checkedEmployees.forEach {
                    members.add(it.huid)
                }
                // Same guard as the add branch: an empty selection sends nothing.
                if (members.isEmpty()) {
                    return
                }
                val data = HashMap<String, Any>()
                data["members_arr"] = members
                data["plan_id"] = planId
                val json = Gson().toJson(data)
                RetrofitApis.deleteStudyPlanMember(json, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                    override fun next(result: BaseResult<Any>) {
                        // A nonzero code shows the server message instead of updating the view.
                        if (result.codeIsZero()) {
                            view?.showMessage(result.code, -members.size, result.message)
                        } else {
                            result.message.showToast()
                        }
                    }

                    override fun error(e: Throwable) {
                        e.message.toString().showToast()
                        Logger.e(e)
                    }
                })
            }
        }
    }

    /**
     * Each employee in employeeList is kept if the filter, ignoring case, is a substring of its
     * name or of the PinyinUtils form of that name. Every employee must have a non-null name, or
     * the !! throws.
     */
    fun filterEmployees(filterStr: String) {
        val list = ArrayList<EmployeeItemBean>()
        // An empty filter shows a copy of the whole of employeeList.
        if (TextUtils.isEmpty(filterStr)) {
            list.addAll(employeeList)
        } else {

            employeeList.forEach {
                //直接匹配名称
                if (it.name!!.toUpperCase().indexOf(filterStr.toUpperCase()) != -1) {
                    list.add(it)
                } else {
                    //使用拼音匹配
                    val input = PinyinUtils.getPingYin(it.name!!).toUpperCase()
                    if (input.contains(filterStr.toUpperCase())) {
                        list.add(it)
                    }
                }
            }
        }
        view?.showEmployeeOptions(list, false)
    }

    /*加载公司列表 */
    fun loadCompanyList(isUserInside: Boolean) {
        // Picks one of two role codes from isUserInside and sends it to the company query.
        val roleThree = if (isUserInside) {
            "8"
        } else {
            "5"
        }

        // Only the first call hits the network. Later calls reuse companyList, and the
        // isUserInside of those later calls is ignored. A failed request leaves companyList null,
        // so the next call retries.
        if (companyList == null) {
            RetrofitApis.getOtherCompanyList("1", "-1", roleThree, null, null, null, object : MyObserver<BaseResult<BaseResultItems<List<CompanyInfoBean>>>>(contextRef?.get()) {
                override fun error(e: Throwable) {
                    Logger.e(e.message)
                }

                override fun next(result: BaseResult<BaseResultItems<List<CompanyInfoBean>>>) {
                    if (result.codeIsZero()) {
                        companyList = ArrayList()
                        // The user's own company is put first and flagged isPersonalCircle, ahead
                        // of the fetched items. Its id comes from myCompanyInfo and its name from
                        // companyInfo.myCompanyInfo; a null id becomes the string "null" through
                        // toString.
                        companyList?.add(CompanyInfoBean(UserUtils.getSessionInfo()?.myCompanyInfo?.companyId.toString(), UserUtils.getSessionInfo()?.companyInfo?.myCompanyInfo?.companyName ?: ""
                                , isPersonalCircle = true
                        ))
                        companyList?.addAll(result.data.items)
                        // Selects that first, personal entry as the current company.
                        companyId = companyList?.get(0)?.companyId.orEmpty()
                        // A fresh load goes to showCompanySearchResults, while a cached list goes
                        // to showCompanyOptions.
                        view?.showCompanySearchResults(companyList ?: ArrayList())
                    }
                }
            })
        } else {
            view?.showCompanyOptions(companyList!!)
        }
    }

    /*查询学习计划的已经有的员工列表*/
    fun loadStudyPlanMembers(plan_id: String?) {
        // On success, employeeList and studyPlanMembers both point to the same fetched list. Rows
        // matching a selected employee by id or huid get isCheck 1.
        RetrofitApis.getStudyPlanMemberList(null, plan_id, "1", "-1", object : MyObserver<BaseResult<BaseResultItems<List<EmployeeItemBean>>>>(contextRef!!.get()) {
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(result: BaseResult<BaseResultItems<List<EmployeeItemBean>>>) {
                if (result.codeIsZero()) {
                    employeeList = result.data.items as ArrayList<EmployeeItemBean>
                    studyPlanMembers = result.data.items as ArrayList<EmployeeItemBean>
                    checkedEmployees.forEach { item ->
                        result.data.items.forEach { itemList ->
                            if (item.id == itemList.id || itemList.huid == item.huid) {
                                itemList.isCheck = 1
                            }
                        }
                    }
                    // The raw items are shown. No other code in this presenter reads
                    // studyPlanMembers.
                    view?.showEmployeeOptions(result.data.items, true)
                } else {
                    result.message.showToast()
                }
            }
        })
    }

    fun loadDepartments(companyId: String) {
        // The cache is reused only when departments exist and were loaded for this same company. A
        // failed request leaves both the list and its company id unchanged.
        if (departmentList == null || loadedDepartmentCompanyId != companyId) {
            RetrofitApis.departmentList(companyId, object : MyObserver<BaseResult<BaseResultItems<List<DepartmentItemBean>>>>(contextRef!!.get()) {
                override fun error(e: Throwable) {
                    Logger.e(e.message)
                }

                override fun next(result: BaseResult<BaseResultItems<List<DepartmentItemBean>>>) {
                    if (result.codeIsZero()) {
                        // The company id is recorded only on success, so a switch followed by a
                        // failure still reloads next time.
                        loadedDepartmentCompanyId = companyId
                        departmentList = result.data.items
                        view?.showDepartmentOptions(departmentList!!)
                    } else {
                        result.message.showToast()
                    }
                }

            })
        } else {
            view?.showDepartmentOptions(departmentList!!)
        }
    }

    fun loadJobs(companyId: String) {
        // Follows the same cache rule as loadDepartments, applied to jobs.
        if (jobList == null || loadedJobCompanyId != companyId) {
            RetrofitApis.getJob(companyId, object : MyObserver<BaseResult<BaseResultItems<List<JobsBean>>>>(contextRef!!.get()) {
                override fun error(e: Throwable) {
                    Logger.e(e)
                }

                override fun next(result: BaseResult<BaseResultItems<List<JobsBean>>>) {
                    if (result.codeIsZero()) {
                        loadedJobCompanyId = companyId
                        jobList = result.data.items
                        view?.showJobOptions(jobList!!)
                    } else {
                        result.message.showToast()
                    }
                }
            })
        } else {
            view?.showJobOptions(jobList!!)
        }
    }


    /**
     * Every filter is optional. The values are passed to getEmployeeList by position in that
     * call's order, with two slots sent as null. Each response replaces employeeList, so a later
     * filterEmployees searches only the latest page.
     */
    fun loadEmployees(companyId: String, department_id: String? = null, inviter_huid: String? = null, job_id: String?
                      = null, p: String? = null, role: String? = null) {
        RetrofitApis.getEmployeeList(object : MyObserver<BaseResult<BaseResultItems<List<EmployeeItemBean>>>>(contextRef!!.get()) {
            override fun error(e: Throwable) {
                e.message.toString().showToast()
                Logger.e(e)
            }

            override fun next(result: BaseResult<BaseResultItems<List<EmployeeItemBean>>>) {
                if (result.codeIsZero()) {
                    // An empty page empties employeeList and the shown list, and returns early.
                    if (result.data.items.isNullOrEmpty()) {
                        // An empty or null page clears employeeList and shows the empty list.
                        employeeList = ArrayList()
                        view?.showEmployeeOptions(employeeList, true)
                        return
                    }
                    // The cast requires the items to be an ArrayList at run time.
                    employeeList = result.data.items as ArrayList<EmployeeItemBean>
                    when (selectMode) {
                        //默认模式，显示已经选择过的人
                        0 -> {
                            checkedEmployees.forEach { item ->
                                result.data.items.forEach { itemList ->
                                    if (item.id == itemList.id || itemList.huid == item.huid) {
                                        itemList.isCheck = 1
                                    }
                                }
                            }
                        }
                        //从学习计划中添加员工
                        1 -> {
                            // A row matches a selected employee by id or huid. If the selected
                            // copy has isCheck 1, the row gets 1; with any other value, for
                            // example 0, the row gets -1.
                            checkedEmployees.forEach { checkItem ->
                                result.data.items.forEach { newItem ->
                                    if (checkItem.id == newItem.id || newItem.huid == checkItem.huid) {
                                        //在其中 模式为选中则选中
                                        if (checkItem.isCheck == 1) {
                                            newItem.isCheck = 1
                                        } else {
                                            //模式为取消，取消
                                            newItem.isCheck = -1
                                        }
                                    }
                                }
                            }
                        }
                        //选这个学习计划中的人
                        2 -> {
                            checkedEmployees.forEach { item ->
                                result.data.items.forEach { itemList ->
                                    if (item.id == itemList.id || itemList.huid == item.huid) {
                                        itemList.isCheck = 1
                                    }
                                }
                            }
                        }
                    }
                    // Rows with no match keep the isCheck value the server sent.
                    view?.showEmployeeOptions(result.data.items, true)
                } else {
                    result.message.showToast()
                }
            }
        }, department_id, null, job_id, inviter_huid, null, p, companyId, role)
    }

}
