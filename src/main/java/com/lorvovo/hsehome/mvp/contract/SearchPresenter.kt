/*
 * Presenter contract for SearchView: searchCourses takes an apply flag, a keyword, nullable
 * profession, sort and level filters and an isMore flag; saveSearchHistory takes a keyword and
 * kind.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class SearchPresenter(context: Context) : BasePresenter<SearchView>(context) {

    abstract fun searchCourses(apply: Boolean, keyWord: String, professionId: String?, sort: String?, level: String?, isMore: Boolean)

    abstract fun saveSearchHistory(keyWord: String, kind: String)
}
