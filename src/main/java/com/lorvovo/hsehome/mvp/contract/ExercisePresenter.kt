/*
 * Presenter contract for ExerciseView: submitExercise takes integer ids and a map from Int keys to
 * untyped value lists, while saveDraft takes only strings.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class ExercisePresenter(context: Context): BasePresenter<ExerciseView>(context) {

    abstract fun submitExercise(courseId: Int, examId: Int, validTest: HashMap<Int, ArrayList<Any>>, type: Int)

    abstract fun saveDraft(courseId: String, examId: String, draft: String, examType: String)
}
