/*
 * Posts a notice built from the user's text, a type label and a type code, then tells the
 * InviteCheckView whether the server accepted it.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import android.text.Editable
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.contract.my.InviteCheckView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.showToast

class NotifyCreatePresenter(context: Context) : BasePresenter<InviteCheckView>(context) {

    fun createNotify(text: Editable, type: String, typeCode: Int) {
        RetrofitApis.createNotify(
            typeCode,
            type,
            text.toString(), object : MyObserver<BaseResult<Any>>(contextRef!!.get()) {
                override fun next(result: BaseResult<Any>) {
                    if (result.codeIsZero()) {
                        // The Boolean passed to showInviteCheckLoading carries the outcome: true
                        // for a zero code, false otherwise.
                        view?.showInviteCheckLoading(true)
                    } else {
                        view?.showInviteCheckLoading(false)
                    }
                    // The server message is toasted in both cases.
                    result.message.showToast()
                }

                override fun error(e: Throwable) {
                }
            })
    }

}
