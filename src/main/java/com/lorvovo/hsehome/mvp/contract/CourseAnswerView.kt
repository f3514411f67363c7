/*
 * Answer screen contract paired with CourseAnswerPresenter; implementations show course detail, an
 * empty state, or an exercise with a status string and the last draft, where detail and exercise
 * may be null.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean

abstract class CourseAnswerView : MvpBackFragment<CourseAnswerView, CourseAnswerPresenter>() {

    abstract fun showDetail(detail: CourseDetailBean?)

    abstract fun showEmpty()

    abstract fun showAnswer(exerciseItem: CourseExerciseBean?, success: String, lastDraft: String)
}
