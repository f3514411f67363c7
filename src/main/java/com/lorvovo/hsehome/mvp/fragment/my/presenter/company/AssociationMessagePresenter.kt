/*
 * Sends two requests about a company relation and turns each server reply into calls on the
 * RelationView held by BasePresenter. Each request gets an observer built on the context from
 * contextRef, so both methods need that reference to be set. Replies arrive later in next or
 * error, and the view may be gone by then, so every view call is null-safe.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.contract.my.RelationView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyUpdateBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.RelationBean
import com.lorvovo.hsehome.toast.showToast

class AssociationMessagePresenter(context: Context) : BasePresenter<RelationView>(context) {
    /**
     * Sends the new check status for a relation. The view gets true only when the reply code is
     * zero, and false on any other code or on a request error.
     */
    fun applyCompanyUpdate(id: String, gafCheckStatus: String) {
        RetrofitApis.applyUpdate(id, gafCheckStatus, object : MyObserver<BaseResult<CompanyUpdateBean>>(contextRef!!.get()) {
            override fun error(e: Throwable) {
                view?.apply { showRelationLoading(false) }
            }

            override fun next(result: BaseResult<CompanyUpdateBean>) {
                if (result.codeIsZero()) {
                    view?.apply {
                        showRelationLoading(true)
                    }
                } else {
                    view?.apply { showRelationLoading(false) }
                }
                // The server message is shown whether the update succeeded or not, but nothing is
                // shown after a request error.
                showToast(result.message)
            }
        })
    }

    /**
     * Fetches one relation and maps its check status to the view's state number, e.g. "3" becomes
     * 0 and "4" becomes 3. Any other status, a nonzero code or a request error leaves the view
     * untouched.
     */
    fun loadRelationInfo(relationId: Int) {
        RetrofitApis.relationInfo(relationId, object : MyObserver<BaseResult<RelationBean>>(contextRef!!.get()) {
            override fun error(e: Throwable) {
            }

            override fun next(result: BaseResult<RelationBean>) {
                if (result.codeIsZero()) {
                    // check status code -> relation state shown by the view
                    when (result.data.gafCheckStatus) {
                        "1" -> view?.apply { showRelation(result.data, 1) }
                        "2" -> view?.apply { showRelation(result.data, 2) }
                        "3" -> view?.apply { showRelation(result.data, 0) }
                        "4" -> view?.apply { showRelation(result.data, 3) }
                    }
                }
            }
        })
    }
}
