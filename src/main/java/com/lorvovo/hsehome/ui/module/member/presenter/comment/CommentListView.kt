/*
 * Adds no members; only forwards the context to WeakContextHolder's constructor.
 */
package com.lorvovo.hsehome.ui.module.member.presenter.comment

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

class CommentListView(context: Context) : WeakContextHolder(context) {
}
