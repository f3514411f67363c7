/*
 * Fetches one trouble record as a CptReply and reports it to the attached CptReplyItemView. A
 * single observer is built first and then handed to either the copy-detail or the regular detail
 * endpoint. Its second argument is true, so the loading dialog is requested whichever endpoint is
 * used. A zero code calls onDetailLoaded; a failed call or a non-zero code calls
 * onDetailLoadFailed and shows a toast.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.trouble

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.inspection.CptReplyItemView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class TroubleDetailPresenter(context: Context) : BasePresenter<CptReplyItemView>(context) {

    fun loadTroubleDetail(cptrId: String, isCopy: Boolean) {
        // The !! throws NullPointerException before the request if the context reference is absent
        // or has been cleared.
        val context = contextRef?.get()!!
        val observer =
            object : MyObserver<BaseResult<CptReply>>(context, true) {
                override fun error(e: Throwable) {
                    this@TroubleDetailPresenter.view?.onDetailLoadFailed()
                    showResToast(R.string.load_data_fail)
                }

                override fun next(result: BaseResult<CptReply>) {
                    if (result.codeIsZero()) {
                        this@TroubleDetailPresenter.view?.onDetailLoaded(result.data)
                    } else {
                        this@TroubleDetailPresenter.view?.onDetailLoadFailed()
                        showToast(result.message)
                    }
                }
            }
        // isCopy=true sends cptrId to getTroubleCheckCopyDetail and false sends it to
        // getTroubleDetail. The result type and the callbacks are the same either way.
        if (isCopy) {
            RetrofitApis.getTroubleCheckCopyDetail(cptrId, observer)
        } else {
            RetrofitApis.getTroubleDetail(cptrId, observer)
        }
    }
}
