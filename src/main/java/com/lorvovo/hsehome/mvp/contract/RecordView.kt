/*
 * Record screen contract paired with RecordPresenter; implementations show a record or its detail,
 * both nullable CourseExerciseBean values, or an empty state.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean

abstract class RecordView : MvpBackFragment<RecordView, RecordPresenter>() {

    abstract fun showRecord(result: CourseExerciseBean?)

    abstract fun showRecordDetail(result: CourseExerciseBean?)

    abstract fun showRecordEmpty()
}
