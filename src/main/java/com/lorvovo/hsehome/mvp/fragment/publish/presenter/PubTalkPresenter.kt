/*
 * Publishes a discussion post and uploads its inline images. publishTalk packs the title, content,
 * dcsId and the industry and classification lists into JSON, sets has_check_content_protocol to
 * "1", and posts it. The view hears onPublishSuccess on a zero code and onPublishFail on a
 * transport error, and every server reply is toasted. uploadImage sends one file under the
 * "hse_disscuss_main_content_pic" key and shows a lazily built dialog from onStart. It closes that
 * dialog in onError, onFinish and onRemove before telling the view.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.presenter

import android.content.Context
import com.google.gson.Gson
import com.lzy.okgo.model.Progress
import com.lzy.okserver.upload.UploadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.rootui.fragment.publish.view.PubTalkView
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.LoadDialog

class PubTalkPresenter(val context: Context) : BasePresenter<PubTalkView>(context) {
    fun setLoading(isLoading: Boolean) {

    }

    private val waitDialog by lazy { LoadDialog(context, context.getString(R.string.uploading)) }

    /**
     * The isShowing check lets each ending callback call this even when the dialog is already
     * closed.
     */
    private fun hideWaitDialog() {
        if (waitDialog.isShowing) {
            waitDialog.dismiss()
        }
    }

    private fun showWaitDialog() {
        waitDialog.show()
        waitDialog.setShowMsg(contextRef?.get()?.getString(R.string.uploading)!!)

    }

    fun publishTalk(
        title: String, content: String, dcsId: String,
        industryList: List<String>, classificationList: List<String>
    ) {


        val json = HashMap<String, Any>()
        json["title"] = title
        json["content"] = content
        json["dcs_id"] = dcsId
        // Gson writes both lists as JSON arrays of strings, and an empty list becomes [].
        json["industry"] = industryList
        json["classification"] = classificationList
        json["has_check_content_protocol"] = "1"

        val jsonstring = Gson().toJson(json)

        Logger.d(jsonstring)


        RetrofitApis.postPublishTalk(jsonstring, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                // A non-zero code gets no view callback, and the toast that follows runs for both
                // outcomes.
                if (result.codeIsZero())
                    view?.onPublishSuccess()
                showToast(result.message)
            }

            override fun error(e: Throwable) {
                Logger.e(e)
                view?.onPublishFail()
            }
        })
    }

    fun uploadImage(filePath: String) {
        UploadHelper().upload(
            contextRef?.get(),
            filePath,
            "hse_disscuss_main_content_pic",
            object : UploadListener<BaseResult<PostFileResult>>(filePath) {
                override fun onStart(progress: Progress) {
                    setLoading(false)
                    showWaitDialog()
                }

                override fun onError(progress: Progress) {
                    hideWaitDialog()
                    Logger.e(progress.exception)
                    view?.onUploadFail()
                }

                override fun onProgress(progress: Progress) {
                }

                override fun onFinish(t: BaseResult<PostFileResult>, progress: Progress) {
                    hideWaitDialog()
                    // The view receives only the URL from the result; a failed upload reaches the
                    // view only through onError.
                    view?.onImageUploaded(t.data.url)
                }

                override fun onRemove(progress: Progress) {
                    hideWaitDialog()
                }
            },
            )
    }

}
