/*
 * Loads one page of news, ordered by the optional order and orderBy values, and reports it to the
 * attached NewsCallback view. A zero code sends the data to onNewsResult. A nonzero code toasts
 * the server message, and an error is logged. Both failure paths end loading with
 * setLoading(refresh).
 */
package com.lorvovo.hsehome.mvp.fragment.home.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.list.contract.NewsCallback
import com.lorvovo.hsehome.module.page.home.model.NewsModel
import com.lorvovo.hsehome.mvp.fragment.home.bean.NewsResultBean
import com.lorvovo.hsehome.toast.showToast

class NewsPresenter(context: Context) : BasePresenter<NewsCallback>(context) {
    /**
     * Created on first access only, from the constructor's context.
     */
    private val mModel by  lazy { NewsModel(context) }
    fun loadNewsList(refresh: Boolean, page: String, perPage: String, order: String?, orderBy: String?) {
        // "List" is a fixed argument, and order and orderBy may be null. The observer flag is
        // !refresh, which is false for refresh loads.
        RetrofitApis.getNewsList(page, perPage, "List", order, orderBy, object : MyObserver<BaseResult<NewsResultBean>>(contextRef?.get(), !refresh) {
            override fun error(e: Throwable) {
                Logger.e(e)
                view?.setLoading(refresh)

            }

            override fun next(t: BaseResult<NewsResultBean>) {
                if (t.codeIsZero()) {
                    view?.onNewsResult(refresh, t.data)
                } else {
                    // The toast shows the server's own message before loading is ended.
                    showToast(t.message)
                    view?.setLoading(refresh)
                }
            }

        })
    }


}
