/*
 * Presenter contract for news lists, with the page passed as a string index.
 */
package com.lorvovo.hsehome.list.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class NewsListPresenter(context: Context) : BasePresenter<NewsView>(context) {
    abstract fun loadNews(reload: Boolean, type: String, pageIndex: String)
}
