/*
 * Wraps the given context in WeakContextHolder and adds nothing beyond it.
 */
package com.lorvovo.hsehome.comment.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

class CommentDetailPresenter(context: Context) : WeakContextHolder(context) {
}
