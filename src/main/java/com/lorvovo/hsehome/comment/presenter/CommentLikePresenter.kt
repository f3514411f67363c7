/*
 * Holds its context through WeakContextHolder and declares no members itself.
 */
package com.lorvovo.hsehome.comment.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

class CommentLikePresenter(context: Context) : WeakContextHolder(context) {
}
