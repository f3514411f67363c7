/*
 * Abstract fragment paired with CourseFilterPresenter that receives a possibly null
 * CourseFilterBean through its single callback.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseFilterBean

/**
 * 课程筛选
 */
abstract class CourseFilterBaseFragment : MvpBackFragment<CourseFilterBaseFragment, CourseFilterPresenter>() {

    abstract fun showFilter(filter: CourseFilterBean?)
}
