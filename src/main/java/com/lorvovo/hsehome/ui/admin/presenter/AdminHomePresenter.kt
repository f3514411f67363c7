/*
 * Fetches admin home data and the unread inspection message status through RetrofitApis and pushes
 * the results to an attached AdminHomeView. Each request is independent, and the two may be called
 * in any order. A non-zero result code shows the server message as a toast. A failed home request
 * shows a load-failure toast, while a failed unread request is ignored.
 */
package com.lorvovo.hsehome.ui.admin.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.manage.bean.AdminHomeItem
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionMsgCountBean
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.ui.admin.view.AdminHomeView
import com.lorvovo.hsehome.mvp.home.presenter.MyHomeModel

class AdminHomePresenter(context: Context) : BasePresenter<AdminHomeView>(context) {

    init {
        MyHomeModel(context)
    }

    fun loadAdminHome() {
        // The context is read through contextRef, so a collected context passes null to the
        // observer.
        RetrofitApis.getAdminHome(object : MyObserver<BaseResult<AdminHomeItem>>(contextRef?.get(),
            false) {

            override fun next(result: BaseResult<AdminHomeItem>) {
                // Only a zero code passes data to the view, and a view that is no longer attached
                // is skipped through the safe call.
                if (result.codeIsZero()) {
                    view?.showAdminHome(result.data)
                } else {
                    result.message.showToast()
                }
            }

            // Network or parse failures show a fixed resource toast instead of the server message.
            override fun error(e: Throwable) {
                R.string.load_data_fail.showResToast()
            }
        })
    }

    fun loadUnreadMessages() {
        RetrofitApis.getMyInspectionUnreadMessage(object : MyObserver<BaseResult<InspectionMsgCountBean>>(
            contextRef?.get(), false) {
            override fun next(result: BaseResult<InspectionMsgCountBean>) {
                if (result.codeIsZero()) {
                    // The second flag counts only when UserUtils.isChSaPassed is true: for
                    // example, with cp "0" and exce "1" the result is true when passed and false
                    // otherwise.
                    val hasUnread = if (UserUtils.isChSaPassed()) {
                        result.data.cpHasUnreadNews == "1" ||
                                result.data.exceHasUnreadNews == "1"
                    } else {
                        result.data.cpHasUnreadNews == "1"
                    }
                    view?.showUnreadStatus(hasUnread)
                } else {
                    result.message.showToast()
                }
            }

            // A failure does not call the view, so the unread indicator keeps its previous state.
            override fun error(e: Throwable) {
            }
        })
    }
}
