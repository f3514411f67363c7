/*
 * Sends a sign-in request. On a zero result code it calls UserUtils.refreshSessionInfo and then
 * passes the returned SignInfo to the view, and other codes show the server message.
 */
package com.lorvovo.hsehome.mvp.fragment.root.presenter

import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.root.bean.SignInfo
import com.lorvovo.hsehome.mvp.home.callback.RootView
import com.lorvovo.hsehome.toast.showToast

/**
 * The constructor is protected and passes null as the context to BasePresenter.
 */
class SignPresenter protected constructor() : BasePresenter<RootView>(null) {

    fun signIn() {
        RetrofitApis.signIn(object : MyObserver<BaseResult<SignInfo>>(contextRef?.get(), false) {
            override fun next(result: BaseResult<SignInfo>) {
                if (result.codeIsZero()) {
                    UserUtils.refreshSessionInfo()
                    view?.onSignInSuccess(result.data)
                } else {
                    showToast(result.message)
                }
            }

            // Failures are dropped, with no toast and no view callback.
            override fun error(e: Throwable) {
            }

        })
    }
}
