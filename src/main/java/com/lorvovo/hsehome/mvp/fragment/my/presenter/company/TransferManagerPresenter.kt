/*
 * Submits a request of type "6" naming toHuid and carrying a code. On success it refetches the
 * session so MyCompanyDetailView can redraw from the company info in the fresh session.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.contract.my.MyCompanyDetailView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyResultInfo
import com.lorvovo.hsehome.toast.showToast

class TransferManagerPresenter(
    context: Context
): BasePresenter<MyCompanyDetailView>(context) {


    fun submitTransfer(toHuid: String, code: String) {
        RetrofitApis.createApply("6", toHuid, code = code, observer = object : MyObserver<BaseResult<ApplyResultInfo>>(contextRef?.get()){
            override fun next(t: BaseResult<ApplyResultInfo>) {
                if (t.codeIsZero()) {
                    // The view updates only after the session fetch reports exist as true. The
                    // toast below runs regardless of the response code.
                    UserUtils.fetchSessionInfo(object : UserUtils.SessionInfoCallback {
                        override fun onResult(exist: Boolean, sessionInfo: SessionInfoBean?) {
                            if (exist) {
                                view?.showMyCompanyDetail(sessionInfo!!.myCompanyInfo!!)
                            }
                        }

                    })
                }
                t.message.showToast()
            }

            // Request errors are dropped with no log, toast or view call.
            override fun error(e: Throwable) {

            }

        })
    }
}
