/*
 * Loads sell-side order lists for the view and posts action updates for a single service order.
 * The product type decides whether product orders or service orders are requested, and each kind
 * has its own request. Every request reports through a MyObserver. On a zero code the data goes to
 * the view; otherwise the matching loading state is reset and the server message is toasted. The
 * isRefresh flag is passed back unchanged to every view callback.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.presenter.view.ServiceOrderPresenter
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderBean
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast

/**
 * Description: 出售订单 Presenter
 */
class OrderListPresenter(context: Context) : ServiceOrderPresenter(context) {
    /**
     * 加载产品订单
     */
    private fun loadProductOrders(isRefresh: Boolean, state: Int, page: Int, pageSize: Int, isPolling:Boolean) {
        // Numeric arguments are sent as strings here, while the service list request takes ints.
        // The flag given to MyObserver is true only when the call is neither a refresh nor
        // polling: isRefresh=false with isPolling=false gives true, and any refresh or poll gives
        // false.
        RetrofitApis.productOrderList("sell", state.toString(), pageSize.toString(), page.toString(),
                object : MyObserver<BaseResult<BaseResultItems<List<ProductOrderBean>>>>(contextRef?.get(), isRefresh.not()
                        && isPolling.not()) {
                    override fun next(result: BaseResult<BaseResultItems<List<ProductOrderBean>>>) {
                        if (result.codeIsZero()) {
                            // Each order's odBelongName is copied onto every one of its goods
                            // before display, so each good carries its owner name itself.
                            result.data.items.forEach { bean ->
                                bean.odGoods.forEach {
                                    it.odBelongName = bean.odBelongName
                                }
                            }
                            view?.showProductOrders(isRefresh, result.data)
                        } else {
                            view?.setProductOrderLoading(isRefresh)
                            result.message.showToast()
                        }
                    }

                    // A failed request only resets the product loading state; unlike the service
                    // path, no failure toast is shown.
                    override fun error(e: Throwable) {
                        view?.setProductOrderLoading(isRefresh)
                    }
                },
                "2")
    }

    /**
     * 加载服务订单
     */
    private fun loadServiceOrders(isRefresh: Boolean, state: Int, page: Int, pageSize: Int, isPolling:Boolean) {
        val observer = object : MyObserver<BaseResult<BaseResultItems<List<ServiceOrderBean>>>>(contextRef?.get(), isRefresh.not() && isPolling.not()) {
            override fun next(result: BaseResult<BaseResultItems<List<ServiceOrderBean>>>) {
                if (result.codeIsZero()) {
                    view?.showServiceOrders(isRefresh, result.data)
                } else {
                    view?.setServiceOrderLoading(isRefresh)
                    result.message.showToast()
                }
            }

            override fun error(e: Throwable) {
                R.string.load_data_fail.showResToast()
                view?.setServiceOrderLoading(isRefresh)
            }

        }
        RetrofitApis.getServiceOrderList("sell", page, pageSize, state, observer)
    }

    override fun showOrderList(isRefresh: Boolean, productType: Int, state: Int, page: Int, pageSize: Int, isPolling:Boolean) {
        // productType 1 loads product orders and 2 loads service orders; any other value sends no
        // request.
        when (productType) {
            1 -> loadProductOrders(isRefresh, state, page, pageSize, isPolling)

            2 -> loadServiceOrders(isRefresh, state, page, pageSize, isPolling)
        }
    }

    override fun postServiceOrderUpdate(orderNum: String, action: String, extra: String?, extraTwo: String?) {
        RetrofitApis.updateServiceOrder(orderNum, action, extra, extraTwo, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                // On success the view gets setOrderListLoading(true), and on a non-zero code it
                // gets false. The message is toasted in both cases but not when an error is
                // thrown.
                if (result.codeIsZero()) {
                    viewRef?.get()?.setOrderListLoading(true)
                } else {
                    viewRef?.get()?.setOrderListLoading(false)
                }
                result.message.showToast()
            }

            override fun error(e: Throwable) {
                viewRef?.get()?.setOrderListLoading(false)
            }
        })
    }
}
