/*
 * Callbacks for showing one OrderProductBean and a loading indicator.
 */
package com.lorvovo.hsehome.presenter.view.order

import com.lorvovo.hsehome.mvp.fragment.my.bean.OrderProductBean

interface OrderProductView {
    fun showOrderProduct(orderProduct: OrderProductBean)
    fun showLoading()
}
