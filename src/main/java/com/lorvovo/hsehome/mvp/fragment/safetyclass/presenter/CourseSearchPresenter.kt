/*
 * Runs course searches in two steps: keyword suggestions for a partial string, and a paged result
 * list for a full search string. Before each request it calls disposeAll on the view, which must
 * be a BaseBackFragment. Each observer's onSubscribe then registers its own Disposable with that
 * same fragment through addDisposable. Failures are only logged, so the user gets no toast for
 * them. A non-zero result code does show the server's message.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import android.text.TextUtils
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.SearchPresenter
import com.lorvovo.hsehome.mvp.fragment.seach.bean.KeywordBean
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchResultBean
import com.lorvovo.hsehome.toast.showToast
import io.reactivex.disposables.Disposable

class CourseSearchPresenter(context: Context) : SearchPresenter(context) {
    override fun saveSearchHistory(preSearchStr: String, sort: String) {
        // The cast throws if a view is attached that is not a BaseBackFragment. If view is null,
        // both the disposal and the cast are skipped.
        view?.let { (it as BaseBackFragment).disposeAll() }
        RetrofitApis.getKeywordList(
            preSearchStr, sort,
            object : MyObserver<BaseResult<List<KeywordBean>>>(contextRef?.get(), false) {
                override fun error(e: Throwable) {
                    Logger.e(e)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    view?.let { (it as BaseBackFragment).addDisposable(d) }
                }

                override fun next(result: BaseResult<List<KeywordBean>>) {
                    if (result.codeIsZero()) {
                        view?.showKeywords(result.data)
                    } else {
                        showToast(result.message)
                    }
                }
            }
        )
    }

    override fun searchCourses(
        isRefresh: Boolean,
        searchStr: String,
        startDate: String?,
        offset: String?,
        size: String?,
        hasTable: Boolean
    ) {
        // An empty search string returns before disposeAll, so any request already in flight is
        // left running and no new one starts.
        if (TextUtils.isEmpty(searchStr)) return
        view?.let { (it as BaseBackFragment).disposeAll() }
        val search = object :
            MyObserver<BaseResult<SearchResultBean>>(contextRef?.get(), !isRefresh && !hasTable) {
            override fun error(e: Throwable) {
                Logger.e(e)
                // Calls setLoading(isRefresh) on both the error path and the non-zero-code path,
                // so the view can reset whichever loading state the request started.
                view?.setLoading(isRefresh)
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                view?.let { (it as BaseBackFragment).addDisposable(d) }
            }

            override fun next(result: BaseResult<SearchResultBean>) {
                if (result.codeIsZero()) {
                    view?.showSearchResult(isRefresh, result.data, searchStr)
                } else {
                    showToast(result.message)
                    view?.setLoading(isRefresh)
                }
            }
        }
        // offset, size and startDate must not be null here, because each !! throws before the
        // request is sent. The three null arguments are passed as they stand.
        RetrofitApis.getSearchList(
            searchStr,
            offset!!,
            size!!,
            startDate!!,
            null,
            null,
            null,
            search
        )
    }
}
