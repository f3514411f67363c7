/*
 * Abstract presenter for CoursePurviewBaseFragment covering purview listing and checking, course
 * loading, order submission and collect toggling. Member ids here are Int, while
 * CourseOrderPresenter uses Long. toggleCollect takes the collect flag as a Boolean.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem

abstract class CoursePurviewPresenter(context: Context) :
    BasePresenter<CoursePurviewBaseFragment>(context) {

    abstract fun loadPurview(memberId: Int)

    abstract fun checkPurview(item: UPurViewItem)

    abstract fun loadCourse(courseId: String, memberId: Int)

    abstract fun submitOrder(correntCoursePrice:String, userMemberId:Int)

    abstract fun loadCourseInfo(courseId: String)

    abstract fun toggleCollect(courseId: String, collect: Boolean)
}
