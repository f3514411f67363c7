/*
 * Acts as a no-argument factory that builds a new CommentReplyView for the stored context on every
 * call.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.set

import android.content.Context
import com.lorvovo.hsehome.ui.module.member.presenter.comment.CommentReplyView

class BindPhoneModelProvider(private val context: Context) : () -> CommentReplyView {
    override fun invoke() = CommentReplyView(context)
}
