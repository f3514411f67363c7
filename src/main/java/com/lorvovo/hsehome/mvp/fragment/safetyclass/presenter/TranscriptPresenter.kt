/*
 * Fetches the transcript for a study plan id and hands it to the view's showTranscript when the
 * result code is zero, or toasts the server message otherwise.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.mvp.contract.TranscriptView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.TranscriptBean
import com.lorvovo.hsehome.toast.showToast

class TranscriptPresenter(context: Context) : BasePresenter<TranscriptView>(context) {

    fun loadTranscript(planId: Int) {
        RetrofitApis.getTranscriptInfo(
            planId,
            object : MyObserver<BaseResult<TranscriptBean>>(contextRef!!.get()) {
                // A failed request is only logged; the view gets no callback and keeps whatever it
                // showed before.
                override fun error(e: Throwable) {
                    Logger.e(e)
                }

                override fun next(result: BaseResult<TranscriptBean>) {
                    if (result.codeIsZero()) {
                        view?.showTranscript(result.data)
                    } else {
                        showToast(result.message)
                    }
                }
            }

        )
    }

}
