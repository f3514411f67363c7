/*
 * Sends another certificate to the server as a JSON string. When the response code is zero it asks
 * the RetryView to reload, and it toasts the response message whatever the code.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.presenter.view.RetryView
import com.lorvovo.hsehome.toast.showToast

/**
 * Description: 其他证书 Presenter
 */
class CertificatePresenter(context: Context) : BasePresenter<RetryView>(context) {
    /**
     * 上传别的证书
     */
    fun uploadCertificate(jsonStr: String) {
        RetrofitApis.uploadOtherCertificate(jsonStr,
                object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                    override fun next(result: BaseResult<Any>) {
                        if (result.codeIsZero()) {
                            view?.onReload()
                        }
                        result.message.showToast()
                    }

                    // Failures are only logged, so the view does not reload and the user sees no
                    // toast.
                    override fun error(e: Throwable) {
                        Logger.e(e.message)
                    }
                })
    }
}
