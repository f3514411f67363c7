/*
 * Presenter contract bound to CommentView through BasePresenter, with one abstract method taking a
 * project id, four float scores and feedback text.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class CommentPresenter(context: Context): BasePresenter<CommentView>(context) {

    abstract fun submitScore(projectId: String, scoreFirst: Float, scoreSecond: Float, scoreThree: Float, scoreFour: Float, feedback: String)
}
