/*
 * Order screen contract paired with OrderPresenter; implementations show a non-null
 * CourseOrderDetailBean, or one of the empty, coupon-error, pay-success and create-failed states.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseOrderDetailBean

abstract class OrderView : MvpBackFragment<OrderView, OrderPresenter>() {

    abstract fun showOrderEmpty()

    abstract fun showOrderDetail(detail: CourseOrderDetailBean)

    abstract fun showCouponError()

    abstract fun showPaySuccess()

    abstract fun showCreateFailed()
}
