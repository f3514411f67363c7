/*
 * Callbacks for a service order detail screen: the detail itself plus showing and hiding loading.
 */
package com.lorvovo.hsehome.presenter.view.service

import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderDetail

interface ServiceOrderDetailView {

    fun showServiceOrder(orderDetail: ServiceOrderDetail)
    fun showLoading()
    fun hideLoading()
}
