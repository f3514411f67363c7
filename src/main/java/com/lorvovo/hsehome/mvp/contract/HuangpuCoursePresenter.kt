/*
 * Abstract presenter for HuangpuCourseBaseFragment whose single operation loads one course by its
 * string id.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class HuangpuCoursePresenter(context: Context) :
    BasePresenter<HuangpuCourseBaseFragment>(context) {

    abstract fun loadHuangpuCourse(courseId: String)
}
