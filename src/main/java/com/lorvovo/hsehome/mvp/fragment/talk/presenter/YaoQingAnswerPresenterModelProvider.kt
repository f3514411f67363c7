/*
 * Each invocation builds a new CommentListPresenter bound to the context given at construction.
 */
package com.lorvovo.hsehome.mvp.fragment.talk.presenter

import android.content.Context
import com.lorvovo.hsehome.comment.presenter.CommentListPresenter

internal class YaoQingAnswerPresenterModelProvider(private val context: Context) :
    () -> CommentListPresenter {
    override fun invoke(): CommentListPresenter {
        return CommentListPresenter(context)
    }
}
