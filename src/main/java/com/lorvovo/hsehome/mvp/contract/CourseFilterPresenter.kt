/*
 * Abstract presenter for CourseFilterBaseFragment. Its one argument-free operation is loadFilters,
 * and the view's only callback is showFilter.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

/**
 * 课程筛选
 */
abstract class CourseFilterPresenter(context: Context) :
    BasePresenter<CourseFilterBaseFragment>(context) {

    abstract fun loadFilters()
}
