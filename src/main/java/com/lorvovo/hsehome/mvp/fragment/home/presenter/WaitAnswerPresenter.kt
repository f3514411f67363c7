/*
 * Loads one page of talk list entries filtered to the "waiting" status and reports them to a
 * TalkListCallback view. A zero code passes the wrapped items to onTalkListResult. A nonzero code
 * toasts the server message, and a thrown error toasts the load_data_fail resource and logs it.
 * Each failure path ends with setLoading(refresh).
 */
package com.lorvovo.hsehome.mvp.fragment.home.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean
import com.lorvovo.hsehome.list.contract.TalkListCallback
import com.lorvovo.hsehome.module.page.home.model.WaitAnswerModel
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.orhanobut.logger.Logger

class WaitAnswerPresenter (context: Context) : BasePresenter<TalkListCallback>(context) {
    private val mModel by  lazy { WaitAnswerModel(context) }
    fun loadWaitAnswerList(refresh: Boolean, page: String, perPage: String) {
        // Apart from page and perPage, every argument is a fixed literal, so each call asks for
        // the same "waiting" filter.
        RetrofitApis.getTalkList("0", "0", "waiting", page, perPage, "0", object : MyObserver<BaseResult<BaseResultItems<List<TalkListItemBean>>>>(contextRef?.get(), !refresh) {
            override fun error(e: Throwable) {
                // The user sees a fixed resource message, and the exception detail goes only to
                // the log.
                showResToast(R.string.load_data_fail)
                    Logger.e(e)
                view?.setLoading(refresh)

            }

            override fun next(t: BaseResult<BaseResultItems<List<TalkListItemBean>>>) {
                if (t.codeIsZero()) {
                    view?.onTalkListResult(refresh, t.data)
                } else {
                    // The server's message is shown as-is before loading is ended.
                    showToast(t.message)
                    view?.setLoading(refresh)
                }
            }

        })
    }

}
