/*
 * Loads a page of a user's followers and changes a follow status, each by building a MyObserver
 * callback and handing it to a RetrofitApis call that reports back to the attached FocusSaferView.
 * View calls go through view?, so a result that arrives with no view attached has no effect beyond
 * its toast. A successful status change also calls UserUtils.refreshSessionInfo() so the stored
 * session reflects it.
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
import com.lorvovo.hsehome.presenter.page.MemberListPresenter
import com.lorvovo.hsehome.presenter.view.FocusSaferView
import com.lorvovo.hsehome.toast.showToast

class FollowerPresenter(context: Context) : BasePresenter<FocusSaferView>(context) {

    private val mModel by lazy { MemberListPresenter(context) }

    /**
     * Paging values are strings passed to the API unchanged, and refresh is handed back to the
     * view both on success and when its loading state is ended.
     */
    fun loadFollowers(refresh: Boolean, uid: String, type: String, page: String, perPage: String, showLoading: Boolean){

        val observer = object : MyObserver<BaseResult<BaseResultItems<List<FocusSaferBean>>>>(contextRef?.get(), showLoading) {

            override fun error(e: Throwable) {
                view?.setFocusLoading(refresh)
            }

            override fun next(result: BaseResult<BaseResultItems<List<FocusSaferBean>>>) {
                if (result.codeIsZero()) {
                    view?.showFocusSafers(refresh, result.data)
                } else {
                    view?.setFocusLoading(refresh)
                    showToast(result.message)
                }
            }
        }
        RetrofitApis.getSaferFollowerList(uid, type, page, perPage, observer)
    }

    fun updateFocusStatus(id: Int, type: String, status: Int){

        val observer = object : MyObserver<BaseResult<UpdateFocusStatusResult>>(contextRef?.get(), false){

            override fun next(result: BaseResult<UpdateFocusStatusResult>) {
                if (result.codeIsZero()) {
                    view?.onFocusStatusUpdated(status, result.data)
                    UserUtils.refreshSessionInfo()
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {}
        }
        // The Int id is sent as a string; status is not sent but returned to the view on success
        // as the state the caller asked for.
        RetrofitApis.updateFocusStatus(id.toString(), type, observer)
    }
}
