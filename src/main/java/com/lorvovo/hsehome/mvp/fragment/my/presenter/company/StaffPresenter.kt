/*
 * Loads and edits one staff member's record: the member's details, plus the department and
 * position lists used when assigning them. The department and position lists are cached in public
 * fields after the first successful load, so later calls answer from memory. loadPeople records
 * the member id in peopleId, and both add calls reload the details with that stored id, so
 * loadPeople is expected to run before them.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.PeopleView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.JobsBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.PeopleBean
import com.lorvovo.hsehome.toast.showToast

class StaffPresenter(context: Context) : BasePresenter<PeopleView>(context) {

    /**
     * These stay null until a request returns code zero, so a failed or errored load is retried on
     * the next call. Callers may also set them back to null to force a refetch.
     */
    var departments: List<DepartmentItemBean>? = null
    var jobs: List<JobsBean>? = null

    /**
     * Set only by loadPeople and empty until then.
     */
    var peopleId = ""
        private set

    /**
     * 查询部门信息
     */
    fun loadDepartments(id: String) {
        // The cache ignores id: once departments is set, a call with another company id still
        // returns the earlier list.
        if (departments == null) {
            RetrofitApis.departmentList(id, object : MyObserver<BaseResult<BaseResultItems<List<DepartmentItemBean>>>>(contextRef!!.get()) {
                override fun next(result: BaseResult<BaseResultItems<List<DepartmentItemBean>>>) {
                    if (result.codeIsZero()) {
                        departments = result.data.items
                        view?.showPeopleDepartments(departments!!)
                    } else {
                        result.message.showToast()
                    }
                }

                override fun error(e: Throwable) {
                    Logger.e(e)
                }
            })
        } else {
            view?.showPeopleDepartments(departments!!)
        }
    }

    /**
     * 查询 职位 信息
     */
    fun loadJobs(id: String) {
        // Same caching as loadDepartments: the first successful list is reused for any later id.
        if (jobs == null) {
            RetrofitApis.getJob(id, object : MyObserver<BaseResult<BaseResultItems<List<JobsBean>>>>(contextRef!!.get()) {
                override fun next(result: BaseResult<BaseResultItems<List<JobsBean>>>) {
                    if (result.codeIsZero()) {
                        jobs = result.data.items
                        view?.showPeopleJobs(jobs!!)
                    } else {
                        result.message.showToast()
                    }
                }

                override fun error(e: Throwable) {
                    Logger.e(e)
                }
            })
        } else {
            view?.showPeopleJobs(jobs!!)
        }
    }

    /**
     * 查询人员信息
     * @param id 人员id
     */
    fun loadPeople(id: String) {
        peopleId = id
        // peopleId is stored before the request, so it changes even if the load fails. id.toInt()
        // throws NumberFormatException for a non-numeric id before any request is made.
        RetrofitApis.peopleInfo(id.toInt(), object : MyObserver<BaseResult<PeopleBean>>(contextRef!!.get()) {
            override fun next(result: BaseResult<PeopleBean>) {
                if (result.codeIsZero()) {
                    view?.showPeopleDetail(result.data)
                } else {
                    result.message.showToast()
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        })
    }

    /**
     * 删除员工
     * @param id 人员id
     */
    fun removePeople(id: String, companyId: String) {
        RetrofitApis.removePeople(id.toInt(), companyId, object : MyObserver<BaseResult<Any>>(contextRef!!.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    // Success is signalled to the view as changeStatus(0) with no toast; only a
                    // failure code is toasted.
                    view?.changeStatus(0)
                } else {
                    result.message.showToast()
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        })
    }

    fun addDepartment(id: String, companyId: String, peopleId: String, name: String) {

        // On code zero the details are refreshed from the stored property, which
        // this@StaffPresenter selects over the peopleId parameter that would otherwise shadow it.
        // If loadPeople never ran, the stored id is empty and its toInt conversion throws. The
        // message is toasted on both outcomes.
        RetrofitApis.departmentAdd(object : MyObserver<BaseResult<Any>>(contextRef!!.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    loadPeople(this@StaffPresenter.peopleId)
                }
                result.message.showToast()
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        }, id, companyId, peopleId)
    }

    fun addPosition(id: String, companyId: String, peopleId: String, name: String) {

        // Mirrors addDepartment but calls positionAdd; the same stored-id reload and toast apply.
        RetrofitApis.positionAdd(object : MyObserver<BaseResult<Any>>(contextRef!!.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    loadPeople(this@StaffPresenter.peopleId)
                }
                result.message.showToast()
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        }, id, companyId, peopleId)
    }
}
