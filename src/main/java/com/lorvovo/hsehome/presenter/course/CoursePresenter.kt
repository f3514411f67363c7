/*
 * Abstract presenter bound to CourseView that loads course pages by page, size and a loading flag,
 * and loads one course's detail by id.
 */
package com.lorvovo.hsehome.presenter.course

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

/**
 * 课程列表
 */
abstract class CoursePresenter(context: Context) : BasePresenter<CourseView>(context) {

    abstract fun loadCourses(refresh: Boolean, page: Int, size: Int, showLoading: Boolean)

    abstract fun loadCourseDetail(courseId: String, progressbar: Int)
}
