/*
 * Acts as a no-argument factory that builds a new CommentListView for the stored context on every
 * call.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.set

import android.content.Context
import com.lorvovo.hsehome.ui.module.member.presenter.comment.CommentListView

class AccountSafeModelProvider(private val context: Context) : () -> CommentListView {
    override fun invoke() = CommentListView(context)
}
