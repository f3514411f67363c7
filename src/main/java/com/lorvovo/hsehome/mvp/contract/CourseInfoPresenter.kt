/*
 * Presenter contract for CourseInfoView with one abstract load taking course, project and kind ids
 * plus a refresh flag.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class CourseInfoPresenter(context: Context): BasePresenter<CourseInfoView>(context) {

    abstract fun loadCourseInfo(courseId: String, projectId: String, kind: String, refresh: Boolean)
}
