/*
 * A function object that, each time it is invoked, creates a new CommentReportView from the stored
 * context.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.set

import android.content.Context
import com.lorvovo.hsehome.ui.module.member.presenter.comment.CommentReportView

private class UpdatePhonePresenterModelFactory(private val context: Context) :
        () -> CommentReportView {
    override fun invoke(): CommentReportView {
        return CommentReportView(context)
    }
}
