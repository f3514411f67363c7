/*
 * A zero-argument function object that builds a new BookmarkCardView with the stored context on
 * every invoke call.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.integral

import android.content.Context
import com.lorvovo.hsehome.ui.module.member.presenter.bookmark.BookmarkCardView

class IntegralBookmarkCardViewFactory(private val context: Context) : () -> BookmarkCardView {

    override fun invoke(): BookmarkCardView {
        return BookmarkCardView(context)
    }
}
