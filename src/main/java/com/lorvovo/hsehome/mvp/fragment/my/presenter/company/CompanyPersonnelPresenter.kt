/*
 * Drives a join-company flow: it looks up a person by phone, loads the department list and then
 * the job list for an id, and submits an application with the chosen department, staff number,
 * title and note. Department and job lists live in two public fields, and loadDepartments chains
 * into loadJobs, so both are refreshed in that order. Lookup and submit results go to the view,
 * while list failures only toast or log.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.ApplyResultView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyResultInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.JobsBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.JoinPersonnelBean
import com.lorvovo.hsehome.toast.showToast

class CompanyPersonnelPresenter(context: Context):BasePresenter<ApplyResultView>(context) {
    /**
     * Both lists start empty and are replaced wholesale, not appended, by loadDepartments and
     * loadJobs on a zero code; a failure keeps the previous contents.
     */
    var departments = mutableListOf<DepartmentItemBean>()
    var jobs = mutableListOf<JobsBean>()

    /**
     * 查询人员
     */
    fun loadPersonnel(phone: String) {
        // The lookup sends the phone with fixed "1" values in the other four arguments, so only
        // the phone varies between calls.
        RetrofitApis.joinPersonnelList("1", "1", phone, "1", "1", observer = object : MyObserver<BaseResult<BaseResultItems<List<JoinPersonnelBean>>>>(contextRef?.get(),true) {
            override fun next(result: BaseResult<BaseResultItems<List<JoinPersonnelBean>>>) {
                if (result.codeIsZero()){
                    view?.showApplyPersonnel(result.data)
                }else{
                    // A non-zero code shows the empty state, the same as a request error below,
                    // rather than a message.
                    view?.showApplyResultEmpty()
                }

            }

            override fun error(e: Throwable) {
                Logger.e(e.message)
                view?.showApplyResultEmpty()
            }

        })
    }
    /**
     * 获取部门列表
     */
    fun loadDepartments(id: String) {
        val progressDialog = contextRef!!.get()
        RetrofitApis.departmentList(id, object : MyObserver<BaseResult<BaseResultItems<List<DepartmentItemBean>>>>(progressDialog) {
            override fun next(result: BaseResult<BaseResultItems<List<DepartmentItemBean>>>) {
                if (result.codeIsZero()) {
                    departments = result.data.items.toMutableList()
                    // Jobs are requested only after departments succeed, using the same id, so a
                    // failed department request leaves jobs untouched as well.
                    loadJobs(id)

                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        })
    }

    /**
     * 获取职位列表
     */
    fun loadJobs(id: String) {
        val progressDialog = contextRef!!.get()
        RetrofitApis.getJob(id, object : MyObserver<BaseResult<BaseResultItems<List<JobsBean>>>>(progressDialog) {
            override fun next(result: BaseResult<BaseResultItems<List<JobsBean>>>) {
                if (result.codeIsZero()) {
                    jobs = result.data.items.toMutableList()
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        })
    }

    /**
     * 提交申请
     */
    fun submitApply(phone: String, departmentId: String?, jobNum: String, title: String?,note: String? ) {
        val progressDialog = contextRef!!.get()
        // The first argument is a fixed "2"; department, title and note may be null and are passed
        // on as given.
        RetrofitApis.createApply("2", inviteTargetPhone = phone, gasfPositionName = title, gafSubmitComment = note, gasfDepartmentId = departmentId, gasfStaffNumber = jobNum, observer = object : MyObserver<BaseResult<ApplyResultInfo>>(progressDialog) {
            override fun next(result: BaseResult<ApplyResultInfo>) {
                if (result.codeIsZero()) {
                    // For either code the whole result goes to the view with a success flag. Only
                    // success also toasts the message, and both cases log it.
                    view?.showApplyResultStatus(true, result)
                    showToast(result.message)
                } else {
                    view?.showApplyResultStatus(false, result)
                }
                Logger.d(result.message)
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }

        })
    }

}
