/*
 * Loads the list of trouble sorts and publishes a new trouble from a JSON string, reporting to the
 * attached TroubleSortView. loadTroubleSorts always requests the loading dialog and hands only the
 * items list to onTroubleSortsLoaded, dropping the wrapper. publishTrouble calls
 * onTroublePublished only on a zero code. In both methods a non-zero code shows the server
 * message, and a failed call shows only the load_data_fail toast, so the view gets no failure
 * callback.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.trouble

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.inspection.TroubleSortView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.TroubleSortBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class TroubleSortPresenter(context: Context) : BasePresenter<TroubleSortView>(context) {

    fun loadTroubleSorts() {
        // The !! throws NullPointerException before the request if the context reference is absent
        // or has been cleared.
        val context: Context = contextRef?.get()!!
        RetrofitApis.getTroubleSortList(
            object : MyObserver<BaseResult<BaseResultItems<List<TroubleSortBean>>>>(
                context, true
            ) {
                override fun error(e: Throwable) {
                    showResToast(R.string.load_data_fail)
                }

                override fun next(result: BaseResult<BaseResultItems<List<TroubleSortBean>>>) {
                    if (result.codeIsZero()) {
                        // Only result.data.items goes to the view; the rest of the BaseResultItems
                        // wrapper is not passed on.
                        this@TroubleSortPresenter.view?.onTroubleSortsLoaded(result.data.items)
                    } else {
                        showToast(result.message)
                    }
                }
            }
        )
    }

    /**
     * jsonStr goes to RetrofitApis.publishTrouble as given; this method does not build or check
     * it.
     */
    fun publishTrouble(jsonStr: String) {
        val context = contextRef?.get()!!
        RetrofitApis.publishTrouble(jsonStr, object : MyObserver<BaseResult<Any?>>(context) {
            // A failed publish is logged and shown as a toast, with no view callback.
            override fun error(e: Throwable) {
                Logger.e(e)
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<Any?>) {
                if (result.codeIsZero()) {
                    // onTroublePublished takes no data, so the view learns only that the publish
                    // succeeded.
                    this@TroubleSortPresenter.view?.onTroublePublished()
                } else {
                    showToast(result.message)
                }
            }
        })
    }
}
