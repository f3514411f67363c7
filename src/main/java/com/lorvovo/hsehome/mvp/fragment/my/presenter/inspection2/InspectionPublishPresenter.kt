/*
 * Presenter for the inspection publish screen: it loads a task's detail and posts either an
 * inspection or an inspection summary. Both posts take a ready-made JSON string and hand it to
 * RetrofitApis unchanged. Both publish calls end the same way, with showTaskEmpty() on the view
 * when codeIsZero() is true, so the view cannot tell from the callback which of the two succeeded.
 * Errors in all three calls are only logged, and a non-zero code only shows a toast.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.inspection2

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.inspection.InspectionTaskView
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTaskBean
import com.lorvovo.hsehome.toast.showToast

class InspectionPublishPresenter(context: Context) : BasePresenter<InspectionTaskView>(context) {

    fun loadInspectionTaskDetail(id: String) {
        // With ?., a null contextRef gives a null context here rather than an exception, and that
        // null is passed to MyObserver.
        val context = contextRef?.get()

        RetrofitApis.getInspectionTaskDetail(id, object : MyObserver<BaseResult<InspectionTaskBean>>(context, true) {
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(result: BaseResult<InspectionTaskBean>) {
                if (result.codeIsZero()) {
                    this@InspectionPublishPresenter.view?.showTask(result.data)
                } else {
                    showToast(result.message)
                }
            }
        })
    }

    /**
     * jsonStr must already be the complete request body, since it is forwarded without any
     * checking or building.
     */
    fun publishInspection(jsonStr: String) {
        val context = contextRef!!.get()

        RetrofitApis.publishInspection(jsonStr, object : MyObserver<BaseResult<Any>>(context) {
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    this@InspectionPublishPresenter.view?.run {
                        showTaskEmpty()
                    }
                } else {
                    showToast(result.message)
                }
            }
        })
    }

    /**
     * Same flow as publishInspection; only the endpoint differs.
     */
    fun publishInspectionSummary(jsonStr: String) {
        val context = contextRef!!.get()

        RetrofitApis.publishInspectionSummary(jsonStr, object : MyObserver<BaseResult<Any>>(context) {
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    this@InspectionPublishPresenter.view?.run {
                        showTaskEmpty()
                    }
                } else {
                    showToast(result.message)
                }
            }
        })
    }

}
