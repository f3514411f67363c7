/*
 * Abstract fragment based on MvpFragment, not MvpBackFragment, that CoursePresenter drives to show
 * loading, course pages and course errors.
 */
package com.lorvovo.hsehome.presenter.course

import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean

/**
 * 课程Fragment
 */
abstract class CourseView : MvpFragment<CourseView, CoursePresenter>() {

    abstract fun showLoading(isLoad: Boolean)

    /**
     * Takes a nullable wrapper, so implementers must handle a missing page.
     */
    abstract fun showCourses(it: BaseResultItems<List<CourseDetailBean>>?, refresh: Boolean)

    abstract fun showCourseError(progressbar: Int)
}
