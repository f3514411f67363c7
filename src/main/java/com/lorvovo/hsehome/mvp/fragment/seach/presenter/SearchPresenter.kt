/*
 * Presenter for a search screen that loads filter lists, keyword suggestions and search results
 * for a SearchView. Each of the three list loaders first reads a list cached in SpUtils under a
 * fixed key. Only when that cache is null or empty does it call RetrofitApis, save a successful
 * response in the background and add it to the list it has already returned. loadKeywords and
 * doSearch first cancel pending requests through the view, cast to SearchFragment, and then start
 * a new request. A response counts as successful only when codeIsZero holds.
 */
package com.lorvovo.hsehome.mvp.fragment.seach.presenter

import android.content.Context
import android.text.TextUtils
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.FileFormatBean
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.seach.bean.KeywordBean
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchResultBean
import com.lorvovo.hsehome.mvp.fragment.seach.view.SearchFragment
import com.lorvovo.hsehome.search.view.SearchView
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppHolder
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.doAsync

class SearchPresenter(context: Context) : BasePresenter<SearchView>(context) {

    // Returns the cached list, or an empty list that is filled once the request succeeds.
    fun getFormatData(): MutableList<FileFormatBean>? {
        val list = mutableListOf<FileFormatBean>()

        val cache = SpUtils.getList<FileFormatBean>(AppHolder.getApp(), "sp_storage_fileformat")
        if (!cache.isNullOrEmpty()) {
            list.addAll(cache)
        } else {
            RetrofitApis.getFileFormatData(object : MyObserver<BaseResult<List<FileFormatBean>>>(contextRef?.get()) {
                override fun next(result: BaseResult<List<FileFormatBean>>) {
                    if (result.codeIsZero()) {
                        // The save runs on a background thread while addAll runs right away, so
                        // neither waits for the other.
                        doAsync {
                            SpUtils.putList(AppHolder.getApp(), "sp_storage_fileformat", result.data)
                        }

                        list.addAll(result.data)
                    }
                }

                override fun error(e: Throwable) {

                }
            })
        }

        return list
    }

    /**
     * Works the same way as getFormatData, but uses the "sp_storage_industry" key and the industry
     * endpoint.
     */
    fun getIndustryData(): MutableList<IndustryBean>? {
        val list = mutableListOf<IndustryBean>()

        val cache = SpUtils.getList<IndustryBean>(AppHolder.getApp(), "sp_storage_industry")
        if (!cache.isNullOrEmpty()) {
            list.addAll(cache)
        } else {
            RetrofitApis.getIndustryData(object : MyObserver<BaseResult<List<IndustryBean>>>(contextRef?.get()) {
                override fun next(result: BaseResult<List<IndustryBean>>) {
                    if (result.codeIsZero()) {
                        doAsync {
                            SpUtils.putList(AppHolder.getApp(), "sp_storage_industry", result.data)
                        }

                        list.addAll(result.data)
                    }
                }

                override fun error(e: Throwable) {

                }
            })
        }

        return list
    }

    fun getSafeProjectData(): MutableList<ClassificationBean>? {
        var classificationList: List<ClassificationBean>?
        val list = mutableListOf<ClassificationBean>()

        val cache = SpUtils.getList<ClassificationBean>(AppHolder.getApp(), "sp_storage_classification")

        if (!cache.isNullOrEmpty()) {
            classificationList = cache

            // Only top-level entries are returned. For example, a cache whose levels are "1", "2",
            // "1" gives a list of two items.
            list.addAll(cache.filter {
                it.level == "1"
            })
        } else {
            // Unlike the other loaders, this observer gets the application context and a false
            // flag instead of contextRef.
            RetrofitApis.getClassificationData(object : MyObserver<BaseResult<List<ClassificationBean>>>(AppHolder.getApp(), false) {
                override fun next(result: BaseResult<List<ClassificationBean>>) {
                    if (result.codeIsZero()) {
                        doAsync {
                            SpUtils.putList(AppHolder.getApp(), "sp_storage_classification", result.data)
                        }

                        classificationList = result.data
                        // The same level "1" filter is applied to fresh data, so cached and
                        // network paths return the same shape.
                        list.addAll(result.data.filter {
                            it.level == "1"
                        })
                    }
                }

                override fun error(e: Throwable) {

                }
            })
        }

        return list
    }

    fun loadKeywords(preSearchStr: String, sort: String) {
        // Cancelling first means an earlier keyword request cannot answer after this newer one and
        // overwrite its suggestions.
        view?.let {
            (it as SearchFragment).disposeAll()
        }

        val observer = object : MyObserver<BaseResult<List<KeywordBean>>>(contextRef?.get(), false) {
            override fun next(result: BaseResult<List<KeywordBean>>) {
                if (result.codeIsZero()) {
                    view?.showKeywords(result.data)
                }
            }

            override fun error(e: Throwable) {
                Logger.d(e)
            }


            // Registering the disposable with the fragment lets the next disposeAll call cancel
            // this request.
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                view?.let {
                    (it as SearchFragment).addDisposable(d)
                }
            }
        }

        RetrofitApis.getKeywordList(preSearchStr, sort, observer)
    }

    fun doSearch(isLoadMore: Boolean, searchStr: String, format: String?, industry: String?, classification: String?, silent: Boolean, area: String?, type: String?, order: String?) {
        // An empty query returns before disposeAll, so requests already in flight keep running.
        if (TextUtils.isEmpty(searchStr)) {
            return
        }
        view?.let {
            (it as SearchFragment).disposeAll()
        }
        // The dialog appears only for a fresh, non-silent search. For example, isLoadMore=false
        // and silent=true gives false, and isLoadMore=true always gives false.
        val showDialog = !isLoadMore && !silent
        val observer = object : MyObserver<BaseResult<SearchResultBean>>(contextRef?.get(), showDialog) {
            override fun next(result: BaseResult<SearchResultBean>) {
                if (result.codeIsZero()) {
                    view?.showSearchResult(isLoadMore, result.data, searchStr)
                } else {
                    // On a nonzero code the server message is shown as a toast, and the view is
                    // told to update its loading state for this page type.
                    showToast(result.message)
                    view?.showLoading(isLoadMore)
                }
            }

            override fun error(e: Throwable) {
                Logger.d(e)
                // Network and parse failures are only logged, and then get the same showLoading
                // call as a nonzero code.
                view?.showLoading(isLoadMore)
            }
        }

        // format, industry and classification are asserted non-null here, so callers must pass
        // values for them. area, type and order may be null.
        RetrofitApis.getSearchList(searchStr, industry!!, classification!!, format!!, area, type, order, observer)

    }


}
