/*
 * Declares an order product screen's states: product shown, loading hidden, error, retry and
 * empty.
 */
package com.lorvovo.hsehome.mvp.product.view

import com.lorvovo.hsehome.mvp.fragment.my.bean.OrderProductBean

interface OrderContract {
    fun showOrderProduct(product: OrderProductBean)
    fun hideOrderLoading()
    fun showOrderError()
    fun showOrderRetry()
    fun showOrderEmpty()
}
