/*
 * Abstract presenter for CourseOrderBaseFragment. Creating and cancelling an order both take a
 * course id string and a Long member id.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class CourseOrderPresenter(context: Context) :
    BasePresenter<CourseOrderBaseFragment>(context) {

    abstract fun createOrder(courseId: String, memberId: Long)

    abstract fun cancelOrder(courseId: String, memberId: Long)
}
