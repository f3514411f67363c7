/*
 * Callbacks for a service order status screen: the order detail, the refreshing state, and time
 * updates paired with a status.
 */
package com.lorvovo.hsehome.presenter.view.servicestatus

import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderDetail

interface ServiceOrderStatusView {

    fun showOrderDetail(orderDetail: ServiceOrderDetail)

    fun setRefreshing(refreshing: Boolean)

    fun onTimeUpdated(status: Boolean, time: Long)
}
