/*
 * Submits a batch member-join request, given as a JSON string, and reports the outcome through
 * ZoneMessageView. The observer is built with the current context, or null if it is gone, and
 * true. On a zero code, the server's resultStr is shown through showMessage. Otherwise the server
 * message is toasted, and the view is not told.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.safetyTechnical

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.presenter.view.zone.ZoneMessageView
import com.lorvovo.hsehome.mvp.fragment.my.bean.BatchZoneLanMemberJoinBean
import com.lorvovo.hsehome.toast.showToast

class BatchJoinPresenter(context: Context) :
    BasePresenter<ZoneMessageView>(context) {

    fun batchJoin(jsonStr: String) {

        RetrofitApis.batchZoneLanMemberJoin(
            jsonStr,
            object :
                MyObserver<BaseResult<BatchZoneLanMemberJoinBean>>(contextRef?.get(), true) {
                override fun error(e: Throwable) {
                    // Failures are ignored here.
                }

                override fun next(result: BaseResult<BatchZoneLanMemberJoinBean>) {
                    if (result.codeIsZero()) {
                        view?.showMessage(result.data.resultStr)
                    } else {
                        showToast(result.message)
                    }
                }

            })

    }
}
