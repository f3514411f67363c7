/*
 * Abstract presenter attached to LearningCourseView. Subclasses load exercises from a refresh flag
 * plus order and sort strings.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class CourseExercisePresenter(context: Context) :
        BasePresenter<LearningCourseView>(context) {
    abstract fun loadExercise(isRefresh: Boolean, order: String, sort: String)
}
