/*
 * Loads one page of inspection templates for an optional keyword through the ReportSubmitPresenter
 * interface. A successful page goes to showInspectionDetails with isRefresh, and failures call
 * showSubmitting. The sort key and the fourth request argument are fixed literals here.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.ReportSubmitPresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class ListPresenterImpl(context: Context) : ReportSubmitPresenter(context) {
    override fun submitReport(isRefresh: Boolean, page: String, perPage: String, keyword: String?,showLoading: Boolean) {
        RetrofitApis.getInspectionTemplateList(page, perPage, "sort_by_sort_value", "3", keyword,
                object : MyObserver<BaseResult<BaseResultItems<List<InspectionDetailBean>>>>(contextRef?.get()!!, showLoading) {

                    override fun next(result: BaseResult<BaseResultItems<List<InspectionDetailBean>>>) {
                        if (result.codeIsZero()) {
                            view?.showInspectionDetails(isRefresh, result.data)
                        } else {
                            // Both failure paths call showSubmitting with isRefresh. A server
                            // error toasts its message, and a thrown error toasts the
                            // load_data_fail string resource.
                            view?.showSubmitting(isRefresh)
                            showToast(result.message)
                        }
                    }

                    override fun error(e: Throwable) {
                        view?.showSubmitting(isRefresh)
                        showResToast(R.string.load_data_fail)
                    }
                })
    }
}
