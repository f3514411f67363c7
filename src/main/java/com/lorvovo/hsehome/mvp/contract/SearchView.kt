/*
 * Search screen contract paired with SearchPresenter; implementations show a KeywordBean list, a
 * non-null SearchResultBean together with its apply flag and query text, and a loading state.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.seach.bean.KeywordBean
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchResultBean

abstract class SearchView : MvpBackFragment<SearchView, SearchPresenter>() {

    abstract fun showKeywords(list: List<KeywordBean>)

    abstract fun showSearchResult(apply: Boolean, list: SearchResultBean, text: String)

    abstract fun setLoading(loading: Boolean)
}
