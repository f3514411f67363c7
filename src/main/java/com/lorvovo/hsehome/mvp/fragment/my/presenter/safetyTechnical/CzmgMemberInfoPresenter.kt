/*
 * Loads one member's details by id and shows them through CzmgMemberInfoView when the reply code
 * is zero, or toasts the server message otherwise.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.safetyTechnical

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgMemberInfoBean
import com.lorvovo.hsehome.presenter.view.zone.CzmgMemberInfoView
import com.lorvovo.hsehome.toast.showToast

class CzmgMemberInfoPresenter(context: Context): BasePresenter<CzmgMemberInfoView>(context) {
    fun loadMemberInfo(czmgMemberId: String) {
        RetrofitApis.getCzmgMemberInfo(czmgMemberId, object : MyObserver<BaseResult<CzmgMemberInfoBean>>(contextRef?.get(), true) {
            // Network failures are only logged, so the view gets no callback and keeps whatever it
            // showed before.
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(result: BaseResult<CzmgMemberInfoBean>) {
                if (result.codeIsZero()) {
                    view?.showMemberInfo(result.data)
                } else {
                    showToast(result.message)
                }
            }
        })
    }
}
