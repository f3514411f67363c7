/*
 * Extends MvpFragment rather than MvpBackFragment and pairs with CourseOrderPresenter. It receives
 * a possibly null order result and a notice once an order is submitted.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseMakeOrderResult

abstract class CourseOrderBaseFragment : MvpFragment<CourseOrderBaseFragment, CourseOrderPresenter>() {

    abstract fun showOrderResult(orderResult: CourseMakeOrderResult?)

    abstract fun onOrderSubmitted()
}
