/*
 * Presenter that loads inspection detail for an InspectionDetailCallback view from one of two
 * endpoints: getInspectionDetail or getMemberInspectionProjectDetail. Both requests are handled
 * the same way and both deliver an InspectionDetailBean to showInspectionDetailResult, so the view
 * cannot tell which one answered. Its observers are built with false, where the withdraw, delete,
 * task and reply requests pass true.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.inspection2

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.inspection.InspectionDetailCallback
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.toast.showToast

class MemberInspectionPresenter(context: Context) : BasePresenter<InspectionDetailCallback>(context) {

    fun loadInspectionDetail(id: String) {
        // Only contextRef is asserted non-null; whatever get() returns is passed on to MyObserver.
        val context = contextRef!!.get()

        RetrofitApis.getInspectionDetail(id, object : MyObserver<BaseResult<InspectionDetailBean>>(context, false) {
            override fun error(e: Throwable) {
                // Errors are only logged; the view gets no callback.
                Logger.e(e)
            }

            override fun next(result: BaseResult<InspectionDetailBean>) {
                if (result.codeIsZero()) {
                    this@MemberInspectionPresenter.view?.run {
                        showInspectionDetailResult(result.data)
                    }
                } else {
                    showToast(result.message)
                }
            }
        })
    }

    /**
     * Same flow as loadInspectionDetail; only the endpoint differs.
     */
    fun loadMemberInspectionDetail(id: String) {
        val context = contextRef!!.get()

        RetrofitApis.getMemberInspectionProjectDetail(id, object : MyObserver<BaseResult<InspectionDetailBean>>(context, false) {
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(result: BaseResult<InspectionDetailBean>) {
                if (result.codeIsZero()) {
                    this@MemberInspectionPresenter.view?.run {
                        showInspectionDetailResult(result.data)
                    }
                } else {
                    // A non-zero code shows the server message and leaves the view unchanged.
                    showToast(result.message)
                }
            }
        })
    }

}
