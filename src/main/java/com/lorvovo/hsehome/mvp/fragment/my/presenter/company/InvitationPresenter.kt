/*
 * Drives a screen that shows one invitation, loading its details and letting the user answer it.
 * Each call turns the Int id into a string for RetrofitApis and reports back to InvitationView.
 * Both answers use the same applyUpdate request and differ only in the status value sent: "3" from
 * rejectInvitation and "2" from acceptInvitation. A successful answer ends in
 * showInvitationLoading, with false after rejecting and true after accepting. Errors are only
 * logged, so the view gets no callback when a request fails.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.contract.my.InvitationView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyUpdateBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InvitationInfo
import com.lorvovo.hsehome.toast.showToast

class InvitationPresenter(
    context: Context
) : BasePresenter<InvitationView>(context) {

    fun loadInvitationInfo(id: Int) {
        RetrofitApis.applyInfo(id.toString(), object :
            MyObserver<BaseResult<InvitationInfo>>(contextRef!!.get()) {
            override fun next(t: BaseResult<InvitationInfo>) {
                if (t.codeIsZero()) {
                    view?.showInvitationInfo(t.data)
                } else {
                    t.message.showToast()
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }

        })
    }


    fun rejectInvitation(id: Int) {
        RetrofitApis.applyUpdate(id.toString(), "3", object :
            MyObserver<BaseResult<CompanyUpdateBean>>(contextRef!!.get()) {
            override fun next(t: BaseResult<CompanyUpdateBean>) {
                if (t.codeIsZero()) {
                    view?.showInvitationLoading(false)
                }
                // The message is toasted on success and failure alike. acceptInvitation, by
                // contrast, shows no message at all.
                t.message.showToast()
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        })
    }

    fun acceptInvitation(id: Int) {
        RetrofitApis.applyUpdate(id.toString(), "2", object : MyObserver<BaseResult<CompanyUpdateBean>>(contextRef!!.get()) {
            override fun next(t: BaseResult<CompanyUpdateBean>) {
                if (t.codeIsZero()) {
                    view?.showInvitationLoading(true)
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }

        })
    }
}
