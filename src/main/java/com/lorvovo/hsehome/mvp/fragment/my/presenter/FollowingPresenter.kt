/*
 * Requests the list of users being followed and changes a follow status, reporting to
 * FocusSaferListView. A page request goes through RetrofitApis.getSaferFollowingList, and its
 * result reaches showFocusSaferList, or setFocusListLoading on any failure. A status change uses
 * the same updateFocusStatus endpoint as the follower screen; on success it tells the view and
 * refreshes the cached session via UserUtils. Each call builds a fresh observer, so overlapping
 * requests each report on their own.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.FocusSaferBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.presenter.page.OrderPresenter
import com.lorvovo.hsehome.presenter.view.FocusSaferListView
import com.lorvovo.hsehome.toast.showToast

class FollowingPresenter(context: Context) : BasePresenter<FocusSaferListView>(context) {

    private val mModel by lazy { OrderPresenter(context) }

    /**
     * A reply whose code is not zero ends the view's loading state just as a transport error does,
     * and it also toasts the server's message.
     */
    fun loadFollowings(refresh: Boolean, uid: String, type: String, page: String, perPage: String, showLoading: Boolean){

        val observer = object : MyObserver<BaseResult<BaseResultItems<List<FocusSaferBean>>>>(contextRef?.get(), showLoading) {

            override fun error(e: Throwable) {
                view?.setFocusListLoading(refresh)
            }

            override fun next(result: BaseResult<BaseResultItems<List<FocusSaferBean>>>) {
                if (result.codeIsZero()) {
                    view?.showFocusSaferList(refresh, result.data)
                } else {
                    view?.setFocusListLoading(refresh)
                    showToast(result.message)
                }
            }
        }
        RetrofitApis.getSaferFollowingList(uid, type, page, perPage, observer)
    }

    fun updateFocusStatus(id: Int, type: String, status: Int){

        // The false argument means no loading dialog is requested for a status change, unlike the
        // list load, where showLoading decides.
        val observer = object : MyObserver<BaseResult<UpdateFocusStatusResult>>(contextRef?.get(), false){

            override fun next(result: BaseResult<UpdateFocusStatusResult>) {
                if (result.codeIsZero()) {
                    view?.onFocusListStatusUpdated(status, result.data)
                    UserUtils.refreshSessionInfo()
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {}
        }
        RetrofitApis.updateFocusStatus(id.toString(), type, observer)
    }
}
