/*
 * Posts caller-built JSON purchase requests, one for an expert service and one for a face-to-face
 * course, and reports back to a ReminderView. Both methods handle the response the same way: the
 * server message is always toasted, and onReminderUpdated runs only on a zero code. The JSON
 * string is passed through without validation.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.explosion.ReminderView

/**
 * 购买服务与面授课程 Presenter
 */
class ServicePurchasePresenter(context: Context) : BasePresenter<ReminderView>(context) {

    /**
     * 购买专家服务
     * @param jsonString JSON 请求体
     */
    fun purchaseService(jsonString: String) {
        RetrofitApis.buyService(
            jsonString,
            object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                override fun next(result: BaseResult<Any>) {
                    // The message is shown for success and failure alike, before the view is
                    // notified.
                    showToast(result.message)
                    if (result.codeIsZero()) {
                        view?.onReminderUpdated()
                    }
                }

                // Thrown errors produce no toast or view callback from this presenter.
                override fun error(e: Throwable) {
                }
            }
        )
    }

    /**
     * 购买面对面课程
     * @param jsonString JSON 请求体
     */
    fun purchaseFaceCourse(jsonString: String) {
        // Same response flow as purchaseService, sent to the course-purchase endpoint.
        RetrofitApis.buyFaceCourse(
            jsonString,
            object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                override fun next(result: BaseResult<Any>) {
                    showToast(result.message)
                    if (result.codeIsZero()) {
                        view?.onReminderUpdated()
                    }
                }

                override fun error(e: Throwable) {
                }
            }
        )
    }
}
