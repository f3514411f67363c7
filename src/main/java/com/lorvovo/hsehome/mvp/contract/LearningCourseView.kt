/*
 * List contract built on MvpFragment and paired with CourseExercisePresenter; it receives non-null
 * BaseResultItems of LearningCourse lists with an isRefresh flag, and setLoading switches a
 * loading state.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.LearningCourse

abstract class LearningCourseView : MvpFragment<LearningCourseView, CourseExercisePresenter>() {

    abstract fun showLearningCourses(isRefresh: Boolean, result: BaseResultItems<List<LearningCourse>>)

    abstract fun setLoading(loading: Boolean)
}
