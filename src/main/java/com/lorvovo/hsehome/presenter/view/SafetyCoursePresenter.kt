/*
 * Presenter contract for safety courses, bound to SafetyCourseView; it loads paged course orders
 * and opens a course's message or an order's detail.
 */
package com.lorvovo.hsehome.presenter.view

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseOrderDetailBean

abstract class SafetyCoursePresenter(context: Context) :
    BasePresenter<SafetyCourseView>(context) {

    /**
     * Shares its filter parameters with ServiceOrderPresenter.showOrderList: page, order number,
     * status, exam type and an order flag.
     */
    abstract fun loadCourseOrders(isRefresh: Boolean, pageIndex: Int, orderNo: Int, status: Int, examType: Int, isOrder: Boolean)
    abstract fun showCourseMessage(id: String, isLearning: Int)
    abstract fun showOrderDetail(bean: CourseOrderDetailBean)
}
