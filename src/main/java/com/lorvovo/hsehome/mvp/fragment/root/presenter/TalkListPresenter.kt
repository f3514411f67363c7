/*
 * Requests one page of the talk list for given ids, sort order and tab, and reports the result to
 * a TalkListView.
 */
package com.lorvovo.hsehome.mvp.fragment.root.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.mvp.home.presenter.TalkListModel
import com.lorvovo.hsehome.mvp.home.callback.TalkListView

class TalkListPresenter(context: Context) : BasePresenter<TalkListView>(context) {
    private val mModel = TalkListModel(context)

    fun loadTalkList(isRefresh: Boolean,
                     mIdstId: String,
                     mClsId: String, sort: String, pageNum: Int, pageSize: Int, currentTab:Int) {
        // Page number, page size and tab index are sent as strings. A thrown error and a non-zero
        // code both end in finishLoading with the same isRefresh flag, so finishLoading is called
        // on each failure path; only a zero code delivers the items.
        RetrofitApis.getTalkList(mIdstId,mClsId, sort,"$pageNum", "$pageSize","$currentTab",object : MyObserver<BaseResult<BaseResultItems<List<TalkListItemBean>>>>(contextRef?.get(), false){
            override fun error(e: Throwable) {
                Logger.e(e)
                view?.finishLoading(isRefresh)
            }

            override fun next(result: BaseResult<BaseResultItems<List<TalkListItemBean>>>) {
                if (result.codeIsZero()){
                    view?.onTalkListLoaded(isRefresh, result.data)
                }else{
                    showToast(result.message)
                    view?.finishLoading(isRefresh)
                }
            }
        })
    }
}
