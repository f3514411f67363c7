/*
 * Fetches a paged list of trouble replies and a trouble-project count from RetrofitApis and
 * reports each outcome to the attached CptReplyPagedView. Both requests give MyObserver the
 * context the presenter holds. On failure, each request calls the view's failure callback and
 * shows a toast: the load_data_fail string after an error, or the server message for a nonzero
 * code. The reply request gets flag back untouched with both its result and its failure, for the
 * view to use.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.trouble

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.inspection.CptReplyPagedView
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast

class TroubleReplyListPresenter(context: Context) : BasePresenter<CptReplyPagedView>(context) {

     fun loadTroubleReplies(flag: Boolean, page: String, perPage: String, cptrEasyStatus: String, keyword: String?, showLoading: Boolean) {
        // The context must still be held: if the reference or its referent is null, the !! throws
        // before any request is sent.
        contextRef?.get()!!.let {
            RetrofitApis.getTroubleReplyList(page, perPage, cptrEasyStatus, keyword, object : MyObserver<BaseResult<BaseResultItems<List<CptReply>>>>(it, showLoading) {
                override fun error(e: Throwable) {
                     view?.onTroubleRepliesFail(flag)
                    showResToast(R.string.load_data_fail)
                }

                override fun next(t: BaseResult<BaseResultItems<List<CptReply>>>) {
                    // A zero code passes the whole paged wrapper in t.data to the view. A nonzero
                    // code counts as a failure, the same as a thrown error.
                    if (t.codeIsZero()) {
                         view?.showTroubleReplies(flag, t.data)
                    } else {
                         view?.onTroubleRepliesFail(flag)
                        showMessageToast(t.message)
                    }
                }
            })
        }
    }

    fun loadTroubleProjects() {
        contextRef?.get()!!.let {
            // Both string arguments are "1". Of the result, only data.total_count is read, and
            // false is passed to MyObserver in place of the caller's showLoading.
            RetrofitApis.getTroubleProjectList("1", "1", object : MyObserver<BaseResult<BaseResultItems<List<InspectionDetailBean>>>>(it, false) {
                override fun error(e: Throwable) {
                    view?.onTroubleProjectCountFail()

                    showResToast(R.string.load_data_fail)
                }

                override fun next(t: BaseResult<BaseResultItems<List<InspectionDetailBean>>>) {
                    if (t.codeIsZero()) {
                        view?.showTroubleProjectCount(t.data.total_count)
                    } else {
                        view?.onTroubleProjectCountFail()
                        showMessageToast(t.message)
                    }
                }
            })
        }
    }
}
