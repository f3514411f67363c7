/*
 * Loads, uploads and submits the data for real-name verification on behalf of a view.
 * fetchVerifyInfo asks for the "REALNAME" verify table and hands the result to the view.
 * uploadIdCard sends one side of an identity card through UploadHelper, and a shared wait dialog
 * is shown from onStart until the upload finishes, fails or is removed. submitVerifyRecord posts
 * the finished JSON record and tells the view when the server code is zero.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.set

import android.content.Context
import com.lzy.okgo.model.Progress
import com.lzy.okserver.upload.UploadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.contract.photo.PersonalInfoPresenter
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyPersonalInfoBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.LoadDialog

class PersonalCertPresenter(context: Context) : PersonalInfoPresenter(context) {

    /**
     * Built on first use, so no dialog exists until an upload starts; the show and dismiss helpers
     * share this one instance.
     */
    private val waitDialog by lazy { LoadDialog(context, context.getString(R.string.uploading)) }

    /**
     * Finish, error and remove callbacks all call this, so it dismisses only when the dialog is
     * actually showing.
     */
    private fun dismissWaitDialog() {
        //隐藏上传等待框
        if (waitDialog.isShowing) {
            waitDialog.dismiss()
        }
    }

    private fun showWaitDialog() {
        //显示上传等待框
        waitDialog.show()
        // The message is set again on each show; contextRef must still hold a context, or the !!
        // throws.
        waitDialog.setShowMsg(contextRef?.get()?.getString(R.string.uploading)!!)
    }

    override fun fetchVerifyInfo() {
        RetrofitApis.creatVerifyTable("REALNAME", object : MyObserver<BaseResult<VerifyPersonalInfoBean>>(contextRef?.get()) {
            override fun next(result: BaseResult<VerifyPersonalInfoBean>) {
                // Every response that reaches next leads to exactly one showPersonalInfo call: a
                // zero code passes the data, which may be null, and a non-zero code toasts the
                // message and passes null.
                if (result.codeIsZero()) {
                    if (result.data != null) {
                        view?.showPersonalInfo(result.data)
                    } else {
                        view?.showPersonalInfo(null)
                    }
                } else {
                    showToast(result.message)
                    view?.showPersonalInfo(null)
                }
            }

            override fun error(e: Throwable) {
            }
        })
    }

    override fun uploadIdCard(filePath: String, isFront: Boolean) {

        // The file field name is chosen by side: isFront true sends the front key and false sends
        // the back key.
        UploadHelper().upload(contextRef?.get(), filePath, if (isFront) "hse_user_national_front_pic" else "hse_user_national_back_pic", object : UploadListener<BaseResult<PostFileResult>>(filePath) {
            override fun onFinish(result: BaseResult<PostFileResult>, progress: Progress) {
                dismissWaitDialog()
                view?.onFileUploaded(result.data, isFront)
            }

            override fun onError(progress: Progress) {
                dismissWaitDialog()
                Logger.d(progress.exception)
                // On failure the view gets showLoading with the side flag rather than a failure
                // callback.
                view?.showLoading(isFront)
            }

            override fun onProgress(progress: Progress) {

            }

            override fun onStart(progress: Progress) {
                setLoading(false)

                showWaitDialog()
            }

            override fun onRemove(progress: Progress) {
                dismissWaitDialog()
            }
        }, "identity_01", false)

    }

    override fun submitVerifyRecord(json: String) {
        RetrofitApis.createVerifyRecord(json, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                // onSaveSuccess runs only on a zero code, but the server message is toasted in
                // both cases.
                if (result.codeIsZero()) {
                    view?.onSaveSuccess()
                }

                showToast(result.message)
            }

            override fun error(e: Throwable) {
            }
        })
    }

    // The loading state is not stored
    fun setLoading(loading: Boolean) {}

}
