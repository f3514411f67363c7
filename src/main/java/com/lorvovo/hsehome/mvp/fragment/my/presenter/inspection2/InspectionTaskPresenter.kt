/*
 * Presenter for the inspection task list screen: it loads a task's reply info by cptrCptId and a
 * task's detail by id. The reply request calls showTaskLoading() on the view both on an error and
 * on a non-zero result code, and then shows a toast. The detail request only logs errors.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.inspection2

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.inspection.InspectionTaskListView
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTaskBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class InspectionTaskPresenter(context: Context) : BasePresenter<InspectionTaskListView>(context) {

    /**
     * 获取任务信息
     */
    fun loadInspectionTaskInfo(cptrCptId: String) {
        // Throws if contextRef or the context it holds is null, before any request is sent.
        val context = contextRef?.get()!!

        RetrofitApis.getInspectionTaskInfo(cptrCptId, object : MyObserver<BaseResult<CptReply>>(context, true) {
            override fun error(e: Throwable) {
                // Calls showTaskLoading on both failure paths, here and for a non-zero code below.
                this@InspectionTaskPresenter.view?.showTaskLoading()

                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<CptReply>) {
                // Only a zero code delivers data, through showReply.
                if (result.codeIsZero()) {
                    this@InspectionTaskPresenter.view?.run {
                        showReply(result.data)
                    }
                } else {
                    this@InspectionTaskPresenter.view?.showTaskLoading()

                    showToast(result.message)
                }
            }
        })
    }

    /**
     * 任务详情
     */
    fun loadInspectionTaskDetail(id: String) {
        // A null contextRef gives a null context here instead of an exception.
        val context = contextRef?.get()

        RetrofitApis.getInspectionTaskDetail(id, object : MyObserver<BaseResult<InspectionTaskBean>>(context, true) {
            override fun error(e: Throwable) {
                // Unlike loadInspectionTaskInfo, errors here give the view no callback and no
                // toast.
                Logger.e(e)
            }

            override fun next(result: BaseResult<InspectionTaskBean>) {
                if (result.codeIsZero()) {
                    this@InspectionTaskPresenter.view?.showTaskDetail(result.data)
                } else {
                    showToast(result.message)
                }
            }
        })
    }

}
