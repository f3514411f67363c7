/*
 * Callbacks a search screen implements to receive keyword lists, search results with their keyword
 * and load-more flag, and the loading state.
 */
package com.lorvovo.hsehome.search.view

import com.lorvovo.hsehome.mvp.fragment.seach.bean.KeywordBean
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchResultBean

/**
 * 搜索
 */
interface SearchView {
    fun showKeywords(keywords: List<KeywordBean>)
    fun showSearchResult(isLoadMore: Boolean, result: SearchResultBean, keyword: String)
    fun showLoading(isLoading: Boolean)
}
