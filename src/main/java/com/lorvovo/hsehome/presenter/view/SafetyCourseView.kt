/*
 * Abstract back-navigable fragment for safety courses, paired with SafetyCoursePresenter; it
 * combines a course list and course detail, product and service order lists, and the result of
 * placing an order, each with its own loading toggle.
 */
package com.lorvovo.hsehome.presenter.view

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseMakeOrderResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseOrderDetailBean

abstract class SafetyCourseView : MvpBackFragment<SafetyCourseView, SafetyCoursePresenter>() {

    abstract fun setCourseListLoading(isLoading: Boolean)
    abstract fun showCourseList(isRefresh: Boolean, result: BaseResultItems<List<CourseOrderDetailBean>>)
    /**
     * The bean may be null and is delivered with an integer learning flag.
     */
    abstract fun showCourseDetail(bean: CourseOrderDetailBean?, isLearning: Int)

    // Order List
    abstract fun setProductOrderLoading(isLoading: Boolean)
    abstract fun showProductOrderList(isRefresh: Boolean, result: BaseResultItems<List<ProductOrderBean>>)
    /**
     * Service orders have no loading toggle of their own here; they share it with product orders.
     */
    abstract fun showServiceOrderList(isRefresh: Boolean, result: BaseResultItems<List<ServiceOrderBean>>)

    // Make order
    abstract fun setCourseDetailLoading(isLoading: Boolean)
    /**
     * The order result may be null, so implementations must handle a missing result.
     */
    abstract fun showMakeOrderResult(result: CourseMakeOrderResult?)

}
