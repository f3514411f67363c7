/*
 * Fetches a service order and checks its payment status through RetrofitApis, turning each
 * response into calls on a ServiceOrderDetailView or into toasts. Both requests take the order
 * number and deliver their result to a MyObserver built from the presenter's context reference,
 * and a zero result code is what counts as success. The view is reached by safe calls, so when it
 * is null the view updates are skipped but the toasts still show.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.serviceOrder

import android.content.Context
import java.lang.ref.Reference
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderDetail
import com.lorvovo.hsehome.mvp.fragment.product.bean.Status
import com.lorvovo.hsehome.ui.module.member.presenter.order.OrderListView
import com.lorvovo.hsehome.presenter.view.service.ServiceOrderDetailView
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class ServiceOrderPayPresenter(context: Context): BasePresenter<ServiceOrderDetailView>(context) {

    private val orderListView:OrderListView = OrderListView(context)

    /** Gives AliPayBySdkTask, which runs outside the presenter hierarchy, the context reference. */
    fun contextReference(): Reference<Context>? = contextRef

    /**
     * Requests one order by its number. On a zero code the returned detail goes to
     * showServiceOrder; otherwise the server's own message is toasted.
     */
    fun loadServiceOrder(odNum: String){
        RetrofitApis.getServiceOrder(odNum, object : MyObserver<BaseResult<ServiceOrderDetail>>(contextRef?.get()) {
            override fun next(result: BaseResult<ServiceOrderDetail>) {
                if (result.codeIsZero()){
                    view?.showServiceOrder(result.data)
                }else {
                    showToast(result.message)
                    view?.showLoading()
                }
            }

            // A failed request shows the generic load-failure string rather than any server
            // message.
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                view?.showLoading()
            }
        })
    }

    /**
     * Asks the server whether the order was paid with the given pay type. Only a confirmed payment
     * hides the loading indicator, so after a failed check the view keeps its current loading
     * state.
     */
    fun checkPayStatus(odNum: String, payType: String){
        RetrofitApis.getPayStatus(odNum, payType, object : MyObserver<BaseResult<Status>>(contextRef?.get()) {
            override fun next(result: BaseResult<Status>) {
                // Success needs both a zero code and status 1. Any other status, or a nonzero
                // code, shows the failure toast. `&&` stops at a nonzero code, so data.status is
                // read only when the code is zero.
                if (result.codeIsZero() && (result.data.status==1)){
                    //成功
                    view?.hideLoading()
                    showResToast(R.string.pay_suc)
                }else {
                    showResToast(R.string.pay_fail)
                }
            }

            // A failed request is reported as a load failure, not a payment failure, and the
            // loading state is left as it was.
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })

    }

}
