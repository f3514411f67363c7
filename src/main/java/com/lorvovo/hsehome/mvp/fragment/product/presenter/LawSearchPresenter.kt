/*
 * Loads law filter options and paged law search results from RetrofitApis and passes them to the
 * LawSearchContract view. loadLawFilter is a single request whose failures are dropped. Before
 * each searchLaw request, the hosting fragment's tracked subscriptions are disposed, and the new
 * one is then registered with it. A newer search therefore cancels any older one still running.
 * Search success goes to showSearchResult, and both failure paths reset the refresh state.
 */
package com.lorvovo.hsehome.mvp.fragment.product.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawFilterBean
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchResultBean
import com.lorvovo.hsehome.mvp.product.view.LawSearchContract
import com.lorvovo.hsehome.toast.showToast
import io.reactivex.disposables.Disposable

class LawSearchPresenter(context: Context) : BasePresenter<LawSearchContract>(context) {

    /**
     * A null or false showLoading suppresses MyObserver's loading display. The original value is
     * also passed to showFilterResult. Non-zero result codes are ignored silently.
     */
    fun loadLawFilter(showLoading: Boolean?=false) {
        RetrofitApis.getLawFilterData(object : MyObserver<BaseResult<LawFilterBean>>(contextRef?.get(), showLoading == true) {
            override fun error(e: Throwable) {
            }

            override fun next(result: BaseResult<LawFilterBean>) {
                if (result.codeIsZero()) {
                    view?.showFilterResult(result.data, showLoading)
                }
            }
        })
    }

    fun searchLaw( refresh: Boolean, searchStr: String, category: String?, page: String, perPage: String, region: String?,
                   status: String?, sortBy: String?, silent: Boolean) {
        // The view must be a BaseBackFragment. Disposing first stops an older search from
        // delivering stale results after this one.
        view?.let { (it as BaseBackFragment).disposeAll() }
        // A loading display appears only when refresh and silent are both false. For example,
        // refresh=true (a pull refresh) shows none. Note that page and perPage come before
        // category in the call.
        RetrofitApis.getSearchLawList(searchStr,page,perPage,category,region,status,sortBy,object : MyObserver<BaseResult<SearchResultBean>>(contextRef?.get(), !refresh&&!silent) {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                // Registering the subscription lets the next searchLaw call's disposeAll cancel
                // it.
                view?.let { (it as BaseBackFragment).addDisposable(d) }
            }

            override fun next(result: BaseResult<SearchResultBean>) {
                if (result.codeIsZero()) {
                    view?.showSearchResult(refresh,result.data,searchStr)
                } else {
                    showToast(result.message)
                    view?.setRefreshing(refresh)
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e)
                // Both failure paths pass the same refresh flag back to setRefreshing.
                view?.setRefreshing(refresh)
            }

        })
    }
}
