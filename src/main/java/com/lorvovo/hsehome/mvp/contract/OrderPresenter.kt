/*
 * Presenter contract for OrderView covering order creation, detail loading, payment, coupon apply
 * and check, and cancellation; plan type, paid-off value and coupon id may be null, while order
 * ids, pay type and coupon code may not.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class OrderPresenter(context: Context): BasePresenter<OrderView>(context) {

    abstract fun createOrder(planId: String, planType: String?)

    abstract fun loadOrderDetail(orderId: String)

    abstract fun payOrder(orderId: String, payType: String, paidOff: String?)

    abstract fun applyCoupon(planId: String, couponId: String?)

    abstract fun cancelOrder(orderId: String)

    abstract fun checkCoupon(couponCode: String, planType: String?)
}
