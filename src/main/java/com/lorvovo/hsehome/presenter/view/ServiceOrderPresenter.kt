/*
 * Presenter contract for service orders, bound to OrderListView; it loads filtered order pages and
 * posts order status updates.
 */
package com.lorvovo.hsehome.presenter.view

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class ServiceOrderPresenter(context: Context) : BasePresenter<OrderListView>(context) {

    abstract fun showOrderList(
        isRefresh: Boolean, pageIndex: Int, orderNo: Int, status: Int,
        examType: Int, isOrder: Boolean
    )

    /**
     * oldStatus and reason default to null, so callers can send only the id and the new status.
     */
    abstract fun postServiceOrderUpdate(
        id: String,
        status: String,
        oldStatus: String? = null,
        reason: String? = null
    )
}
