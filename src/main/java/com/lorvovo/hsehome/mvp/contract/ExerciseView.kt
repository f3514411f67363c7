/*
 * Exercise screen contract paired with ExercisePresenter; implementations show an exercise and its
 * result, both nullable CourseExerciseBean values, or an end state.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean

abstract class ExerciseView : MvpBackFragment<ExerciseView, ExercisePresenter>() {

    abstract fun showExercise(result: CourseExerciseBean?)

    abstract fun showExerciseResult(result: CourseExerciseBean?)

    abstract fun showExerciseEnd()
}
