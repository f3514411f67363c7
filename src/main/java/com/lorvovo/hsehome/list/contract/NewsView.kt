/*
 * Fragment contract that shows news lists from a NewsListPresenter.
 */
package com.lorvovo.hsehome.list.contract

import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.mvp.fragment.home.bean.NewsResultBean

abstract class NewsView : MvpFragment<NewsView, NewsListPresenter>() {
    override fun releaseViews() {
    }

    abstract fun onNewsLoaded(reload: Boolean, result: NewsResultBean)

    abstract fun setLoading(loading: Boolean)

    /**
     * Calls releaseViews after the base teardown, which lets subclasses clear their view
     * references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }
}
