/*
 * Presenter contract that loads talk lists by page, page size and keywords, with a reload flag.
 */
package com.lorvovo.hsehome.list.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class TalkListPresenter(context: Context) : BasePresenter<TalkListView>(context) {
    abstract fun loadTalkList(
        reload: Boolean,
        pageNum: Int,
        pageSize: Int,
        keywords: String
    )
}
