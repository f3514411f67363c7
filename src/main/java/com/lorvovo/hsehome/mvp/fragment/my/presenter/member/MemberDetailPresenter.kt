/*
 * Fetches the member's details and passes them to the MemberDetailView when the result code is
 * zero; otherwise it shows the server message as a toast.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.member

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.MemberDetailBean
import com.lorvovo.hsehome.presenter.view.member.MemberDetailView
import com.lorvovo.hsehome.toast.showMessageToast

class MemberDetailPresenter(context: Context) : BasePresenter<MemberDetailView>(context) {

    fun loadMemberDetails() {
        // The first argument to memberDetails is null, and the observer gets whatever contextRef
        // still holds, which may be null.
        RetrofitApis.memberDetails(null, object : MyObserver<BaseResult<MemberDetailBean>>(contextRef?.get()) {
            override fun next(result: BaseResult<MemberDetailBean>) {
                if (result.codeIsZero()) {
                    // view is nullable, so the details are dropped when no view is set.
                    view?.showMemberDetail(result.data)
                } else {
                    showMessageToast(result.message)
                }
            }

            override fun error(e: Throwable) {
            }
        })
    }
}
