/*
 * Inherits weak context holding from WeakContextHolder and adds no behaviour.
 */
package com.lorvovo.hsehome.comment.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

class TalkCommentPresenter(context: Context) : WeakContextHolder(context) {
}
