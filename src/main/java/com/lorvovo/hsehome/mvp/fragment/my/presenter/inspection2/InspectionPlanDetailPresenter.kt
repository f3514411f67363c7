/*
 * Presenter for a single inspection record: it fetches the record's detail and sends withdraw or
 * delete requests through RetrofitApis, each with an anonymous MyObserver callback. Each callback
 * reports to the view only when codeIsZero() is true and a view is attached; otherwise it shows
 * the server message as a toast. The position argument is never sent to the server; it is only
 * handed back to the view so it can update the matching list row.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.inspection2

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.inspection.InspectionItemView
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class InspectionPlanDetailPresenter(context: Context) : BasePresenter<InspectionItemView>(context) {

    fun loadInspectionDetail(id: String) {
        // Only contextRef itself is asserted non-null here; whatever get() returns is passed to
        // the observer as it is.
        val context = contextRef!!.get()

        RetrofitApis.getInspectionDetail(id, object : MyObserver<BaseResult<InspectionDetailBean>>(context) {
            override fun error(e: Throwable) {
                // Errors are only logged, so the view gets no callback and keeps whatever it last
                // showed.
                Logger.e(e)
            }

            override fun next(result: BaseResult<InspectionDetailBean>) {
                if (result.codeIsZero()) {
                    // view?.run skips the update when no view is attached.
                    this@InspectionPlanDetailPresenter.view?.run {
                        showInspectionItem(result.data)
                    }
                } else {
                    showToast(result.message)
                }
            }
        })
    }

    /**
     * 撤回
     */
    fun withdrawInspection(id: String, position: Int) {
        // Unlike loadInspectionDetail, this throws if either contextRef or the context it holds is
        // null.
        val context = contextRef?.get()!!

        RetrofitApis.withdrawInspection(id, object : MyObserver<BaseResult<Any>>(context, true) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    this@InspectionPlanDetailPresenter.view?.run {
                        // A successful withdraw reports the position through showItemCount, while
                        // a successful delete below reports it through showItemRemoved.
                        showItemCount(position)
                    }
                } else {
                    showToast(result.message)
                }
            }
        })
    }

    /**
     * 删除
     */
    fun deleteInspection(id: String, position: Int) {
        val context = contextRef?.get()!!

        RetrofitApis.deleteInspection(id, object : MyObserver<BaseResult<Any>>(context, true) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    this@InspectionPlanDetailPresenter.view?.run {
                        showItemRemoved(position)
                    }
                } else {
                    showToast(result.message)
                }
            }

        })
    }

}
