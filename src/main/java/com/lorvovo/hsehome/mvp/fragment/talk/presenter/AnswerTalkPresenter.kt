/*
 * Sends talk comments and uploads comment pictures for a CommentDetailView, reporting outcomes
 * through the view and toasts. postComment posts a reply under the fixed type "discuss" and calls
 * showCommentSuccess only when the result code is zero. Otherwise it toasts the server message,
 * and transport errors toast a generic failure. uploadCommentPicture hands the file to
 * UploadHelper under a fixed type string. It shows a shared, lazily built wait dialog when the
 * upload starts and dismisses it on finish, error or removal.
 */
package com.lorvovo.hsehome.mvp.fragment.talk.presenter

import android.content.Context
import com.google.gson.reflect.TypeToken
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
import com.lorvovo.hsehome.comment.presenter.CommentDetailPresenter
import com.lorvovo.hsehome.comment.view.CommentDetailView
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.view.LoadDialog

class AnswerTalkPresenter(context: Context) : BasePresenter<CommentDetailView>(context) {
    private val mModel by lazy { CommentDetailPresenter(context) }
    /**
     * Built on first access with the uploading text; showWaitDialog sets that text again each time
     * the dialog is shown.
     */
    private val mWaitDialog by lazy { LoadDialog(context,context.getString(R.string.uploading)) }

    // 取消等待 Dialog
    private fun dismissWaitDialog() {
        // The check makes repeated dismissals, from several upload callbacks or before any show,
        // do nothing when the dialog is not visible.
        if (mWaitDialog.isShowing) {
            mWaitDialog.dismiss()
        }
    }

    // 显示等待 Dialog
    private fun showWaitDialog() {
        mWaitDialog.show()
        // The !! makes this throw if contextRef yields no context at show time.
        mWaitDialog.setShowMsg(contextRef?.get()?.getString(R.string.uploading)!!)
    }


    /**
     * Every argument is passed through unchanged after the fixed "discuss" type; the view learns
     * only of success, and failures surface as toasts.
     */
    fun postComment(moduleId: String, content: String, parent_id: String, isChild: String, replyUid: String, replyCpyId: String, isAnonymous: String, score: String) {
        RetrofitApis.postCommentReply("discuss", moduleId, content, parent_id, isChild, replyUid, replyCpyId, isAnonymous, score, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                Logger.d(e)
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<Any>) {
                    if (result.codeIsZero()) {
                        view?.showCommentSuccess()
                        showResToast(R.string.comment_suc_please_update_talk_data_to_see)
                    } else {
                        showToast(result.message)
                    }
            }
        })
    }

    fun uploadCommentPicture(filePath: String) {
        val uploadType = object : TypeToken<BaseResult<PostFileResult>>() {}.type
        val uploadHelper = UploadHelper()
        // Each call builds its own UploadHelper, and the listener is tagged with filePath.
        uploadHelper.upload(contextRef?.get(), filePath, "hse_disscuss_main_comment_pic", object : UploadListener<BaseResult<PostFileResult>>(filePath) {
            override fun onError(progress: Progress) {
                dismissWaitDialog()
                Logger.d(progress.exception)
                // Only the error path also hides the view's loading state; finish and remove just
                // close the dialog.
                view?.hideLoading()
            }

            override fun onRemove(progress: Progress) {
                dismissWaitDialog()
            }

            override fun onStart(progress: Progress) {
                // setLoadingState has an empty body, so the dialog is the only progress signal.
                setLoadingState(isRefresh = false)
                showWaitDialog()
            }

            override fun onFinish(t: BaseResult<PostFileResult>, progress: Progress) {
                dismissWaitDialog()
                view?.showError(t.data.url)
            }

            // Progress updates are ignored, so the dialog shows no percentage.
            override fun onProgress(progress: Progress) {
            }
        })
    }

    // Intentionally does nothing
    fun setLoadingState(isRefresh: Boolean) {
    }
}
