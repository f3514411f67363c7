/*
 * Lists a company's jobs and adds new ones. addJob triggers a fresh loadJobs for the same
 * companyId after a successful add, so the view is updated by a full reload rather than by
 * inserting the new entry.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.JobsView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.JobsBean
import com.lorvovo.hsehome.toast.showToast

class CompanyJobPresenter(context: Context) : BasePresenter<JobsView>(context) {

    fun loadJobs(companyId: String) {
        // contextRef!! throws if the presenter has no context reference. A zero code sends the job
        // list to the view. Any other code only toasts the message, and a thrown error is only
        // logged.
        RetrofitApis.getJob(companyId, object : MyObserver<BaseResult<BaseResultItems<List<JobsBean>>>>(contextRef!!.get()) {
            override fun next(result: BaseResult<BaseResultItems<List<JobsBean>>>) {
                if (result.codeIsZero()) {
                    view?.showJobs(result.data)
                    return
                }
                result.message.showToast()
            }

            override fun error(e: Throwable) {
                Logger.d(e)
            }
        })
    }

    fun addJob(companyId: String, inputText: String) {
        // The observer comes first, then the literal "0", companyId and the typed text. A non-zero
        // code is ignored silently, with no toast and no reload.
        RetrofitApis.addJob(object : MyObserver<BaseResult<Any>>(contextRef!!.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    loadJobs(companyId)
                }
            }

            override fun error(e: Throwable) {
                Logger.d(e)
            }
        }, "0", companyId, inputText)
    }
}
