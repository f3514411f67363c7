/*
 * Keeps the context via WeakContextHolder; no members of its own.
 */
package com.lorvovo.hsehome.comment.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

class CommentListPresenter(context: Context) : WeakContextHolder(context) {
}
