/*
 * Loads the data a user needs to apply to join a company and then submits that application. Each
 * method starts one RetrofitApis request, and its MyObserver callback passes the result to the
 * attached JoinView. Most callbacks judge success by codeIsZero. On failure they either toast the
 * server message, log the error, or switch the view to its empty state. The department list is
 * fetched once and kept in departments, so later loadDepartments calls answer from memory.
 * loadDepartmentNum and applyJoin pass the response on to the view without checking its code.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.JoinView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyResultInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.JoinPersonnelBean
import com.lorvovo.hsehome.toast.showToast

class EnterpriseJoinPresenter(
    context: Context
): BasePresenter<JoinView>(context) {

    /**
     * Only loadDepartments sets this in this class. While it is non-null, loadDepartments ignores
     * its id argument and shows the held list.
     */
    var departments: List<DepartmentItemBean>? = null

    fun loadJoinPersonnel() {
        // The session's huid is sent as gafHuid, and the other request arguments are fixed values.
        val sessionInfo = UserUtils.getSessionInfo()
        val huid = sessionInfo?.userInfo?.huid
        RetrofitApis.joinPersonnelList("1", "1", gafCheckStatus = "1", gafType = "2", gafHuid = huid.toString(), observer = object : MyObserver<BaseResult<BaseResultItems<List<JoinPersonnelBean>>>>(contextRef?.get(), true){
            override fun next(t: BaseResult<BaseResultItems<List<JoinPersonnelBean>>>) {
                // A non-zero code and a transport error both lead to showJoinEmpty, so the view
                // has a single path for having nothing to show.
                if (t.codeIsZero()) {
                    view?.showJoinPersonnel(t.data)
                } else {
                    view?.showJoinEmpty()
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e.message)
                view?.showJoinEmpty()
            }

        })
    }

    fun loadDepartments(id: String) {

        // Only a successful response fills departments. After a non-zero code or an error the
        // field stays null, so the next call asks the server again.
        if (departments == null) {
            RetrofitApis.departmentList(id, object :
                MyObserver<BaseResult<BaseResultItems<List<DepartmentItemBean>>>>(contextRef!!.get()) {
                override fun next(t: BaseResult<BaseResultItems<List<DepartmentItemBean>>>) {
                    if (t.codeIsZero()) {
                        departments = t.data.items
                        view?.showJoinDepartments(departments!!)
                    } else {
                        t.message.showToast()
                    }
                }

                override fun error(e: Throwable) {
                    Logger.e(e)
                }
            })
        } else {
            view?.showJoinDepartments(departments!!)
        }
    }

    fun loadDepartmentNum(companyId: String, strictName: String) {
        RetrofitApis.getDepartmentNum(companyId, strictName, object: MyObserver<BaseResult<BaseResultItems<List<Any>>>>(contextRef?.get()){
            override fun next(t: BaseResult<BaseResultItems<List<Any>>>) {
                // strictName is handed back with the count so the view can match it to the name it
                // asked about. The code is not checked here, so total_count is read from whatever
                // data arrived.
                view?.showJoinStatus(strictName, t.data.total_count)
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }

        })
    }

    fun loadCompanyInfo(id: String) {
        RetrofitApis.getCompanyInfo(id, object : MyObserver<BaseResult<CompanyInfoBean>>(contextRef!!.get()) {
            override fun next(t: BaseResult<CompanyInfoBean>) {
                if (t.codeIsZero()) {
                    view?.showJoinCompany(t.data)
                } else {
                    t.message.showToast()
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        })
    }

    fun applyJoin(id: String, realname: String, departmentName: String, positionName: String, gasfStaffNumber: String, gasfDepartmentId: String?, parentDepartmentId: String?) {
        // The request type is the fixed value "1". gasfDepartmentId may be null and is passed
        // through as it is.
        RetrofitApis.createApply("1", id, gasfDepartmentName = departmentName, gasfPositionName = positionName, gasfDepartmentId = gasfDepartmentId, realname = realname, gasfStaffNumber = gasfStaffNumber, observer = object: MyObserver<BaseResult<ApplyResultInfo>>(contextRef?.get()){
            override fun next(t: BaseResult<ApplyResultInfo>) {
                // The whole result, including its code and message, goes to the view, so the view
                // decides how to report success or failure.
                view?.showApplyResult(t)
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }

        })
    }

}
