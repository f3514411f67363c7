/*
 * Handles one company-update application identified by applyId. It can reject it, approve it, or
 * load its invitation details. Reject and approve share the same applyUpdate call and differ only
 * in the status string and in what they pass to showStatusChange. Thrown errors in all three paths
 * are only logged, so the view gets no callback when the request fails.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.contract.my.CompanyUpdateView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyUpdateBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InvitationInfo
import com.lorvovo.hsehome.toast.showToast

class CompanyUpdatePresenter(context: Context) : BasePresenter<CompanyUpdateView>(context) {

    /**
     * Sends status "3". On a zero code the view gets showStatusChange(false) with no data. The
     * server message is toasted on every response.
     */
    fun rejectUpdate(applyId: Int) {
        RetrofitApis.applyUpdate(applyId.toString(), "3", object : MyObserver<BaseResult<CompanyUpdateBean>>(contextRef!!.get()) {
            override fun next(result: BaseResult<CompanyUpdateBean>) {
                if (result.codeIsZero()) {
                    view?.showStatusChange(false)
                }
                result.message.showToast()
            }

            override fun error(e: Throwable) {
                Logger.d(e)
            }
        })
    }

    /**
     * Sends status "2". On success the CompanyUpdateBean from the response goes along with
     * showStatusChange(true).
     */
    fun approveUpdate(applyId: Int) {
        RetrofitApis.applyUpdate(applyId.toString(), "2", object : MyObserver<BaseResult<CompanyUpdateBean>>(contextRef!!.get()) {
            override fun next(result: BaseResult<CompanyUpdateBean>) {
                if (result.codeIsZero()) {
                    view?.showStatusChange(true, result.data)
                }
                result.message.showToast()
            }

            override fun error(e: Throwable) {
                Logger.d(e)
            }
        })
    }

    /**
     * Unlike reject and approve, this path toasts the message only when the code is not zero.
     */
    fun loadInvitation(applyId: Int) {
        RetrofitApis.applyInfo(applyId.toString(), object : MyObserver<BaseResult<InvitationInfo>>(contextRef!!.get()) {
            override fun next(result: BaseResult<InvitationInfo>) {
                if (result.codeIsZero()) {
                    view?.showInvitation(result.data)
                } else {
                    result.message.showToast()
                }
            }

            override fun error(e: Throwable) {
                Logger.d(e)
            }
        })
    }
}
