/*
 * Abstract fragment whose presenter type is CourseListPresenter. It declares callbacks to show an
 * exercise, report an empty result and report a selection, and the exercise arguments may be null.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean

abstract class CourseExerciseBaseFragment : MvpBackFragment<CourseExerciseBaseFragment, CourseListPresenter>() {

    abstract fun showExerciseDetail(courses:CourseExerciseBean?)

    abstract fun onDataEmpty()

    abstract fun onExerciseSelected(courses: CourseExerciseBean?)
}
