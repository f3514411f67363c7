/*
 * Handles the learning-supervision form on top of InspectPresenter: it loads the user's inspection
 * info, uploads a photo and passes the uploaded file result to the view, then submits the Chinese
 * name, English name, photo, mlcId and face points. The upload reports its lifecycle through an
 * UploadListener that opens a wait dialog on start and closes it on finish, error or removal.
 * Submitting checks each field first, and on success clears the view and refreshes the session
 * info.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.lzy.okgo.model.Progress
import com.lzy.okserver.upload.UploadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.CourseInspectInfo
import com.lorvovo.hsehome.mvp.contract.InspectPresenter
import com.lorvovo.hsehome.toast.*
import com.lorvovo.hsehome.view.LoadDialog

/**
 * 学习督导P
 *
 */
class StudySupervisionPresenter(context: Context) : InspectPresenter(context) {
    /**
     * Built lazily, so the dialog is only created once an upload actually starts.
     */
    private val mWaitDialog by lazy { LoadDialog(context, context.getString(R.string.uploading)) }
    override fun resetInspect() {
        // Passes null as the first argument and shows the returned data without checking the
        // result code.
        RetrofitApis.getUserInspectInfo(null, object : MyObserver<BaseResult<CourseInspectInfo>>(contextRef?.get()) {
            override fun next(result: BaseResult<CourseInspectInfo>) {
                this@StudySupervisionPresenter.view?.showInspectInfo(result.data)
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

        })
    }

    override fun submitInspect(photo: String?, cnName: String, enName: String, mlcId: String, mFacePoints: ArrayList<List<String>>) {
        // Checks run in the order Chinese name, English name, photo; only the first missing field
        // is reported and no request is sent.
        if (cnName.isEmpty()) {
            showResToast(R.string.please_input_you_cn_name)
            return
        }
        if (enName.isEmpty()) {
            showResToast(R.string.please_input_you_en_name)
            return
        }
        if (photo.isNullOrEmpty()) {
            showResToast(R.string.no_upload_photo)
            return
        }
        // On a zero code the view is cleared and the session info refreshed; the server message is
        // toasted either way.
        RetrofitApis.createLearnInspectInfo(photo, cnName, enName, mlcId, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    this@StudySupervisionPresenter.view?.showInspectEmpty()
                    UserUtils.refreshSessionInfo()
                }
                showToast(result.message)
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

        }, mFacePoints)
    }

    override fun uploadFile(photoFilePath: String?) {
        // A null path stops with a toast; an empty path is passed on unchanged.
        if (photoFilePath == null) {
            showResToast(R.string.photo_path_is_wrong)
            return
        }
        val uploadHelper = UploadHelper()
        uploadHelper.upload(contextRef?.get(), photoFilePath, "hh_course_user_avatar_img", object : UploadListener<BaseResult<PostFileResult>>(photoFilePath) {
            override fun onFinish(t: BaseResult<PostFileResult>, progress: Progress) {
                // onFinish hands t.data to the view without checking the result code; every end
                // state first closes the dialog.
                dismissWaitDialog()
                this@StudySupervisionPresenter.view?.showUploadResult(t.data)
            }

            override fun onError(progress: Progress) {
                dismissWaitDialog()
                Logger.d(progress.exception)
                showResToast(R.string.photo_upload_fail)
            }

            override fun onRemove(progress: Progress) {
                dismissWaitDialog()
            }

            override fun onProgress(progress: Progress) {
            }

            // setLoadingEnabled has an empty body, so only the wait dialog marks the upload as
            // running.
            override fun onStart(progress: Progress) {
                setLoadingEnabled(false)
                showWaitDialog()
            }
        }, null, false)
    }

    private fun showWaitDialog() {
        mWaitDialog.show()
        // The message is set again each time the dialog opens; the !! throws if the context
        // reference has been cleared.
        mWaitDialog.setShowMsg(contextRef?.get()?.getString(R.string.uploading)!!)
    }

    private fun dismissWaitDialog() {
        // Guarded by isShowing, so an end callback that arrives after the dialog is already closed
        // does nothing.
        if (mWaitDialog.isShowing) {
            mWaitDialog.dismiss()
        }
    }

    /**
     * Public but empty; its only caller here is onStart.
     */
    fun setLoadingEnabled(enabled: Boolean) {
        // Does nothing
    }

}
