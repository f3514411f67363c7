/*
 * Fetches a page of discussion items for one zone and passes them to the view of
 * TalkListPresenter. Only page, perPage and zoneId change between calls, because the first three
 * arguments of getDiscussList are fixed.
 */
package com.lorvovo.hsehome.mvp.fragment.home.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean
import com.lorvovo.hsehome.list.contract.TalkListPresenter
import com.lorvovo.hsehome.toast.showToast

class DiscussListPresenter(context: Context) : TalkListPresenter(context) {

    override fun loadTalkList(isRefresh: Boolean, page: Int, perPage: Int, zoneId: String) {
        // With isRefresh true the observer gets false as its second argument, and true for any
        // other load.
        RetrofitApis.getDiscussList("0","0","new",page.toString(), perPage.toString(), zoneId, object : MyObserver<BaseResult<BaseResultItems<List<TalkListItemBean>>>>(contextRef?.get(), !isRefresh) {
            override fun next(result: BaseResult<BaseResultItems<List<TalkListItemBean>>>) {
                if (result.codeIsZero()) {
                    view?.onTalkListLoaded(isRefresh, result.data)
                }else{
                    view?.setLoading(isRefresh)
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                // The throwable is logged and the view is told through setLoading, with no message
                // shown.
                Logger.e(e)
                view?.setLoading(isRefresh)
            }

        })
    }
}
