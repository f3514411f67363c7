/*
 * Drives an invoice screen through three server calls: submitting an invoice request, loading base
 * invoice data for one of two categories, and loading one invoice by id. Each call reports to the
 * same InvoiceDetailView. A non-zero code shows the server message, and a transport error shows a
 * generic load-failure toast. Each observer is built with true as its second argument.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.InvoiceDetailView
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.InvoiceDetailBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class InvoicePresenter(context: Context) : BasePresenter<InvoiceDetailView>(context) {

    /**
     * jsonStr is forwarded unchanged. On a zero code the view's showInvoiceEmpty is called and no
     * message is toasted.
     */
    fun applyInvoice(jsonStr: String) {
        RetrofitApis.applyInvoice(jsonStr, object : MyObserver<BaseResult<Any>>(
            contextRef?.get(), true
        ) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero())
                    view?.showInvoiceEmpty()
                else
                    result.message.showToast()
            }

            override fun error(e: Throwable) {
                R.string.load_data_fail.showResToast()
            }
        })
    }

    fun loadInvoiceBaseData(business: Boolean) {
        RetrofitApis.getInvoiceBaseData(
            if (business) "1" else "2",
            object : MyObserver<BaseResult<InvoiceDetailBean>>(contextRef?.get(), true) {
                override fun next(result: BaseResult<InvoiceDetailBean>) {
                    if (result.codeIsZero())
                        view?.showInvoiceDetail(result.data)
                    else
                        result.message.showToast()
                }

                override fun error(e: Throwable) {
                    R.string.load_data_fail.showResToast()
                }
            })
    }

    /**
     * Unlike the other two calls, both failure paths here also call hideInvoiceLoading. Success
     * reports through onInvoiceSaved instead, so the view must end its loading state there itself.
     */
    fun loadInvoiceDetail(id: String) {
        RetrofitApis.getInvoiceDetail(
            id,
            object : MyObserver<BaseResult<InvoiceDetailBean>>(contextRef?.get(), true) {
                override fun next(result: BaseResult<InvoiceDetailBean>) {
                    if (result.codeIsZero())
                        view?.onInvoiceSaved(result.data)
                    else {
                        result.message.showToast()
                        view?.hideInvoiceLoading()
                    }
                }

                override fun error(e: Throwable) {
                    R.string.load_data_fail.showResToast()
                    view?.hideInvoiceLoading()
                }
            })
    }
}
