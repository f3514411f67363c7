/*
 * Requests one page of news items and delivers the NewsResultBean to the view from
 * NewsListPresenter. Here page and perPage arrive as strings and go to the API unchanged.
 */
package com.lorvovo.hsehome.mvp.fragment.home.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.list.contract.NewsListPresenter
import com.lorvovo.hsehome.mvp.fragment.home.bean.NewsResultBean
import com.lorvovo.hsehome.toast.showToast

class LatestNewsPresenter(context: Context) : NewsListPresenter(context) {

    override fun loadNews(
        isRefresh: Boolean,
        page: String,
        perPage: String
    ) {
        // The third argument is always "List" and the next two are null, so only paging varies per
        // call.
        RetrofitApis.getNewsList(page, perPage, "List", null, null, object :
            MyObserver<BaseResult<NewsResultBean>>(contextRef?.get(), !isRefresh) {
            override fun next(result: BaseResult<NewsResultBean>) {
                if (result.codeIsZero()) {
                    view?.onNewsLoaded(isRefresh, result.data)
                } else {
                    showToast(result.message)
                    view?.setLoading(isRefresh)
                }
            }

            override fun error(e: Throwable) {
                // Errors are logged, then setLoading receives the refresh flag.
                Logger.e(e)
                view?.setLoading(isRefresh)
            }
        })
    }
}
