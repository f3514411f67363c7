/*
 * An AbstractMemberPresenter subclass with no members; it only forwards the context.
 */
package com.lorvovo.hsehome.ui.module.member.presenter.bookmark

import android.content.Context
import com.lorvovo.hsehome.presenter.view.base.AbstractMemberPresenter

class BookmarkCardView(context: Context) : AbstractMemberPresenter(context) {
}
