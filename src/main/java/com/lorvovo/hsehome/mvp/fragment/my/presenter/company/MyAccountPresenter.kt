/*
 * Drives the account screen of a CompanyInfoEditView. It loads the session and company details,
 * leaves the company, and cancels a pending log-off request. The session is cached through
 * UserUtils: loadSession stores what the server returns, quitCompany asks UserUtils to refresh it,
 * and cancelLogOff reads the cached copy, then patches and writes it back. Reading the view flags
 * correctly means following that cache.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.contract.my.CompanyInfoEditView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.toast.showToast

class MyAccountPresenter(context: Context) : BasePresenter<CompanyInfoEditView>(context) {

    fun loadSession() {
        // A zero code with null data counts as a failure and only toasts the message.
        RetrofitApis.getSessionInfo(object : MyObserver<BaseResult<SessionInfoBean>>(contextRef?.get(), true) {
            override fun next(result: BaseResult<SessionInfoBean>) {
                val sessionInfoBean = result.data
                if (!result.codeIsZero() || sessionInfoBean == null) {
                    result.message.showToast()
                    return
                }
                UserUtils.updateSessionInfo(sessionInfoBean)
                // A missing company info or transferApplyId counts as 0. For example, an id of 5
                // gives showEditLoading(true), while a null id or 0 gives false.
                if ((sessionInfoBean.myCompanyInfo?.transferApplyId ?: 0) > 0) {
                    view?.showEditLoading(true)
                } else {
                    view?.showEditLoading(false)
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e.message)
            }
        })
    }

    fun loadCompanyInfo(id: String) {
        RetrofitApis.getCompanyInfo(id, object : MyObserver<BaseResult<CompanyInfoBean>>(contextRef!!.get()) {
            override fun next(result: BaseResult<CompanyInfoBean>) {
                if (result.codeIsZero()) {
                    view?.showEditedCompany(result.data)
                    return
                }
                result.message.showToast()
            }

            override fun error(e: Throwable) {
                Logger.d(e)
            }
        })
    }

    /**
     * Both a non-zero code and a thrown error end in showEditSaved(false). On success the session
     * refresh is requested before the view is told.
     */
    fun quitCompany() {
        RetrofitApis.quitPeople(object : MyObserver<BaseResult<Any>>(contextRef!!.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    UserUtils.refreshSessionInfo()
                    view?.showEditSaved(true)
                    return
                }
                view?.showEditSaved(false)
                result.message.showToast()

            }

            override fun error(e: Throwable) {
                Logger.d(e)
                view?.showEditSaved(false)
            }
        })
    }

    fun cancelLogOff() {
        val sessionInfoBean = UserUtils.getSessionInfo()
        // If any link in the cached session is null, "0" is sent as the apply id.
        val applyLogOffId = sessionInfoBean?.userInfo?.logOffInfo?.applyLogOffId ?: "0"
        RetrofitApis.cancelLogOutApply(applyLogOffId, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    // The cache is re-read at response time and marked with applyLogOffId "0" and
                    // logOffStatus "2" before being saved back.
                    val sessionInfoBean = UserUtils.getSessionInfo()
                    sessionInfoBean?.userInfo?.logOffInfo?.applyLogOffId = "0"
                    sessionInfoBean?.userInfo?.logOffInfo?.logOffStatus = "2"
                    UserUtils.updateSessionInfo(sessionInfoBean)
                    view?.showEditEmpty()
                    return
                }
                result.message.showToast()
            }

            override fun error(e: Throwable) {
                Logger.d(e)
                // The error message is toasted only when the throwable carries one.
                e.message?.showToast()
            }

        })
    }
}
