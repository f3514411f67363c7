/*
 * Loads one page of trouble records (CptReply) for the attached CptReplyListView. It uses either
 * the general list filtered by cptaType or, when a check id is given, that check's list for the
 * current session user. The observer is built once, before the branch, so both endpoints report
 * the same way. A zero code calls onTroublesLoaded; a failed call or a non-zero code calls
 * onTroublesLoadFailed and shows a toast. Both paths echo isRefresh back.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.trouble

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.inspection.CptReplyListView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class TroubleListPresenter(context: Context) : BasePresenter<CptReplyListView>(context) {

    fun loadTroubles(
        isRefresh: Boolean,
        page: String,
        perPage: String,
        cptaType: String,
        showDialog: Boolean,
        checkId: String?
    ) {
        // The !! throws NullPointerException before any request if the context reference is absent
        // or has been cleared.
        val context = contextRef?.get()!!
        val observer =
            object : MyObserver<BaseResult<BaseResultItems<List<CptReply>>>>(
                context,
                showDialog
            ) {
                override fun error(e: Throwable) {
                    this@TroubleListPresenter.view?.onTroublesLoadFailed(isRefresh)
                    showResToast(R.string.load_data_fail)
                }

                override fun next(result: BaseResult<BaseResultItems<List<CptReply>>>) {
                    if (result.codeIsZero()) {
                        this@TroubleListPresenter.view?.onTroublesLoaded(isRefresh, result.data)
                    } else {
                        this@TroubleListPresenter.view?.onTroublesLoadFailed(isRefresh)
                        showToast(result.message)
                    }
                }
            }

        // Without a check id the plain trouble list is loaded, otherwise the check's list for the current user
        if (checkId.isNullOrEmpty()) {
            // cptaType is used only in this branch; the check-list request does not receive it.
            RetrofitApis.getTroubleList(page, perPage, cptaType, observer)
        } else {
            // Because Kotlin's Any?.toString() is used on the nullable chain, a missing session,
            // userInfo or huid is sent as the text "null" rather than throwing.
            RetrofitApis.getTroubleCheckList(
                page, perPage, UserUtils.getSessionInfo()?.userInfo?.huid.toString(), checkId,
                observer
            )
        }
    }
}
