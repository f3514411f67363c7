/*
 * Loads a page of courses in a member's study plan for a PurchaseCourseView, sending the huid of
 * the current session with the request. A success passes the page and the refresh flag to
 * showPurchaseCourses. A failed code toasts the server message and a transport error toasts
 * load_data_fail; both then call showPurchaseLoading with the same flag.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.PurchaseCourseView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class PurchaseCoursePresenter(context: Context)  : BasePresenter<PurchaseCourseView>(context) {

    private val currentView: PurchaseCourseView?
        get() = view

    fun loadPurchasedCourses(isRefresh : Boolean, id : String, page: String, perPage: String) {
        val sessionInfo = UserUtils.getSessionInfo()
        // With no session or no token info, an empty huid is still sent.
        val huid = sessionInfo?.tokenInfo?.huid ?: ""
        // page and perPage are passed through as given. The observer gets the inverse of isRefresh
        // as its second argument.
        RetrofitApis.getMemberStudyPlanCourseList(id, page, perPage,huid, object : MyObserver<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>>(contextRef?.get(), !isRefresh) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                currentView?.showPurchaseLoading(isRefresh)
            }

            override fun next(t: BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>) {
                if(t.codeIsZero()){
                    currentView?.showPurchaseCourses(isRefresh,t.data)
                } else {
                    showToast(t.message)
                    currentView?.showPurchaseLoading(isRefresh)
                }
            }
        })
    }
}
