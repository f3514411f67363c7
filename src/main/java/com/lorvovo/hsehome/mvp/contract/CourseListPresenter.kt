/*
 * Abstract presenter bound to CourseExerciseBaseFragment, which in turn names this class as its
 * presenter. The course load takes four nullable filters, while the filter query makes only the
 * keyword nullable.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class CourseListPresenter(context: Context) :
    BasePresenter<CourseExerciseBaseFragment>(context) {

    abstract public fun loadCourses(
        queryType: String?, courseType: String?, orderType: String?,
        keyWord: String?
    )

    abstract public fun filterCourses(
        tag: String, order: String,
        direction: String, keyWord: String?
    )

}
