/*
 * Fetches one order's product details by order number and gives them to the attached
 * OrderProductView. On a zero code, result.data goes to showOrderProduct. A non-zero code toasts
 * the server message, and a transport error toasts the load-failure string; both of these paths
 * then call showLoading. A detached view receives no call, because view is read with a safe call.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.productOrder

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.ui.module.member.presenter.law.LawDetailView
import com.lorvovo.hsehome.presenter.view.order.OrderProductView
import com.lorvovo.hsehome.mvp.fragment.my.bean.OrderProductBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class OrderDetailPresenter(context: Context) : BasePresenter<OrderProductView>(context) {

    private val mModel by lazy{
        LawDetailView(context)
    }

    fun loadOrderDetail(odNum: String){

        // The observer gets the context only if the reference still holds it; otherwise it gets
        // null.
        RetrofitApis.getOrderProductDetail(odNum, "funds,refund", object: MyObserver<BaseResult<OrderProductBean>>(contextRef?.get()) {
            override fun next(result: BaseResult<OrderProductBean>) {

                if(result.codeIsZero()){
                    view?.showOrderProduct(result.data)

                }else{

                    showToast(result.message)
                    view?.showLoading()

                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                view?.showLoading()


            }

        })


    }



}
