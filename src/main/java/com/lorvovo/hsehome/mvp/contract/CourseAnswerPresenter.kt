/*
 * Presenter contract for CourseAnswerView with two abstract operations, answer submission and
 * draft saving, both keyed by a type string and project id.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class CourseAnswerPresenter(context: Context): BasePresenter<CourseAnswerView>(context) {

    abstract fun submitAnswer(type: String, projectId: String, realAnswer: String, isMore: Boolean)

    abstract fun saveAnswerDraft(type: String, projectId: String, lastDraft: String)
}
