/*
 * Course info screen contract paired with CourseInfoPresenter; implementations show a possibly
 * null CourseDetailBean or an empty state.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean

abstract class CourseInfoView : MvpBackFragment<CourseInfoView, CourseInfoPresenter>() {

    abstract fun showCourseInfo(detail: CourseDetailBean?)

    abstract fun showInfoEmpty()

}
