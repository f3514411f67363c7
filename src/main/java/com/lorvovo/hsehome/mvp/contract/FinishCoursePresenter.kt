/*
 * Abstract presenter for FinishCourseBaseFragment whose single query takes a refresh flag, course
 * type and keyword, all non-null.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class FinishCoursePresenter(context: Context) :
    BasePresenter<FinishCourseBaseFragment>(context) {

    abstract fun loadFinishCourse(isRefresh: Boolean, courseType: String, keyword: String)

}
