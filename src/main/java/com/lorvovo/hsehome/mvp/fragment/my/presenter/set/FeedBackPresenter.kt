/*
 * Presenter that submits user feedback for a NextStepListener view. submitFeedBack builds a JSON
 * body with the content, the contact phone and a fixed type of "2", and adds the annex list only
 * when it has entries. It then posts the body; a zero result code moves the view to its next step,
 * and the reply message is shown as a toast either way.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.set

import android.content.Context
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.contract.photo.NextStepListener
import com.lorvovo.hsehome.ui.module.member.presenter.comment.CommentLikeView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

/**意见反馈
 */
class FeedBackPresenter(context: Context) : BasePresenter<NextStepListener>(context) {

    private val mModel by lazy { CommentLikeView(context) }

    fun submitFeedBack(content: String, annex: List<String>, phone: String) {
        val gson = Gson()
        val map = HashMap<String, Any?>()
        map["content"] = content
        map["contact"] = phone
        map["type"] = "2"
        if (annex.isNotEmpty()) {
            map["annex"] = annex
        }
        val requestBody = gson.toJson(map)
        RetrofitApis.postFeedBack(requestBody, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    view?.onNextStep()
                }
                showToast(result.message)
            }

            // On an error callback the view is not advanced; only a fixed load-failure message is
            // shown.
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }
}
