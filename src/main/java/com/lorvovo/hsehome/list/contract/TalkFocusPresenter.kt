/*
 * Presenter contract for the followed talks screen, which loads talks and toggles follow status.
 */
package com.lorvovo.hsehome.list.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

/**
 * 我的关注
 */
abstract class TalkFocusPresenter(context: Context) : BasePresenter<TalkFocusView>(context) {
    abstract fun loadTalks(
        loading: Boolean,
        type: String,
        companyId: String,
        userId: String,
        focusType: Int,
        pageNum: Int,
        pageSize: Int,
        requestMode: Boolean
    )

    /**
     * The position lets the view update just the affected row once the status change returns.
     */
    abstract fun changeFocus(
        position: Int,
        focusName: Int,
        journalId: String
    )
}
