/*
 * Callbacks for a service order screen: the order detail, status updates, and time updates that
 * carry a status flag.
 */
package com.lorvovo.hsehome.presenter.view.service

import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderDetail

interface ServiceOrderView {

    fun showOrderDetail(orderDetail: ServiceOrderDetail)

    /**
     * start is a nullable Boolean that defaults to false, so callers may leave it out or pass
     * null.
     */
    fun updateServiceOrder(status: Boolean, start: Boolean? = false)

    fun onTimeUpdated(status: Boolean, time: Long)
}
