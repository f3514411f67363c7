/*
 * Declares law search callbacks: filter options with a nullable filter flag, refresh state, and
 * keyword-tagged result pages.
 */
package com.lorvovo.hsehome.mvp.product.view

import com.lorvovo.hsehome.mvp.fragment.product.bean.LawFilterBean
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchResultBean

interface LawSearchContract {
    fun showFilterResult(data: LawFilterBean?, filter: Boolean?)
    fun setRefreshing(refresh: Boolean)
    fun showSearchResult(refresh: Boolean, data: SearchResultBean, keyword: String)
}
