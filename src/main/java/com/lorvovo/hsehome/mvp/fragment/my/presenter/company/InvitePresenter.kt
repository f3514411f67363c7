/*
 * Loads the details of one join request by its string id and sets that request's check status to
 * whatever value the caller passes, reporting results to InviteView. On success, updateInvite
 * hands the same status string back through showInviteMessage, so the view branches on the value
 * it sent.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.contract.my.InviteView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyUpdateBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InviteInfo
import com.lorvovo.hsehome.toast.showToast

class InvitePresenter(context: Context): BasePresenter<InviteView>(context) {

    fun loadInviteInfo(id: String) {
        RetrofitApis.joinInfo(id, object: MyObserver<BaseResult<InviteInfo>>(contextRef!!.get()){
            override fun next(t: BaseResult<InviteInfo>) {
                if (t.codeIsZero()) {
                    view?.showInviteInfo(t.data)
                } else {
                    t.message.showToast()
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e.message)
            }
        })
    }

    fun updateInvite(id: String, gafCheckStatus: String) {
        RetrofitApis.applyUpdate(id, gafCheckStatus, object: MyObserver<BaseResult<CompanyUpdateBean>>(contextRef!!.get()) {
            override fun next(t: BaseResult<CompanyUpdateBean>) {
                if (t.codeIsZero()) {
                    view?.showInviteMessage(gafCheckStatus)
                }
                // The server message is toasted whether or not the code is zero. A request error
                // produces neither a toast nor a view call.
                t.message.showToast()
            }

            override fun error(e: Throwable) {
            }

        })
    }
}
