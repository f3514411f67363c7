/*
 * Backs a LawListView for the user's collected laws. loadTalks pages through the collection, and
 * toggleCollect posts a collect-status change for one law. Both follow the same pattern: the
 * server code decides whether the view gets data, and the server message or a resource string is
 * toasted. The pages this presenter loads and the counts it reports come from the caller, so the
 * presenter keeps no paging or count state of its own.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.collect

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.presenter.course.LawListView
import com.lorvovo.hsehome.core.module.my.model.collect.MyCollectTalkModel
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.product.bean.CollectBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawDetailBean
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast

class MyCollectTalkPresenter(context: Context) : BasePresenter<LawListView>(context) {

    private val mModel by lazy { MyCollectTalkModel(context) }

    /**
     * The count shown on success is the caller's own value, echoed unchanged. The CollectBean
     * returned by the server is never read.
     */
    fun toggleCollect(lrId: String, count: Int) {
        RetrofitApis.postLawCollectStatus(lrId, object : MyObserver<BaseResult<CollectBean>>(contextRef?.get()) {
            override fun next(result: BaseResult<CollectBean>) {
                if (result.codeIsZero()) {
                    view?.showLawCount(count)
                }
                result.message.showToast()
            }

            override fun error(e: Throwable) {
                // The throwable is logged before the generic failure toast, so the cause is only
                // visible in the log.
                Logger.d(e)
                R.string.load_data_fail.showResToast()
            }
        })
    }

    fun loadTalks(isRefresh: Boolean, pageCur: Int, pageSize: Int) {
        val pageCurStr = pageCur.toString()
        val pageSizeStr = pageSize.toString()
        // Unlike the course list, this observer is built with only the context and passes no
        // loading flag.
        RetrofitApis.getCollectLawList(pageCurStr, pageSizeStr, object : MyObserver<BaseResult<BaseResultItems<List<LawDetailBean>>>>(contextRef?.get()) {
            override fun next(result: BaseResult<BaseResultItems<List<LawDetailBean>>>) {
                // When the code is not zero, the message is toasted and showLawLoading(isRefresh)
                // replaces showLaws. The error path below makes the same view call.
                if (!result.codeIsZero()) {
                    result.message.showToast()
                    view?.showLawLoading(isRefresh)
                    return
                }
                view?.showLaws(isRefresh, result.data)
            }

            override fun error(e: Throwable) {
                R.string.load_data_fail.showResToast()
                view?.showLawLoading(isRefresh)
            }
        })

    }
}
