/*
 * Presenter that uploads a proof file through UploadHelper, showing a wait dialog while the upload
 * runs and reporting to a PostResultView. uploadProveFile is the public entry point and calls
 * uploadFile without deletion. The upload listener closes the dialog on error, removal or finish,
 * may delete the local file, and ends by calling either onFileUploaded or onComplete on the view.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.set

import android.content.Context
import com.lzy.okgo.model.Progress
import com.lzy.okserver.upload.UploadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.contract.photo.PostResultView
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.view.LoadDialog
import java.io.File

class QualificationPresenter(context: Context) : BasePresenter<PostResultView>(context) {
    private val waitDialog: LoadDialog by lazy {
        LoadDialog(context, context.getString(R.string.uploading))
    }

    private fun hideWaitDialog() {
        if (waitDialog.isShowing) waitDialog.dismiss()
    }


    /**
     * When delete is true, the local file is removed after both a failure and a finish;
     * uploadProveFile leaves it false, so the file stays in place.
     */
    private fun uploadFile(path: String, delete: Boolean = false) {
        val file: File = File(path)
        // The listener is tagged with the File object, and the arguments after it are passed to
        // UploadHelper unchanged.
        UploadHelper().upload(contextRef?.get(), path, "hse_company_prove_file",
                object : UploadListener<BaseResult<PostFileResult>>(file) {
                    override fun onError(progress: Progress) {
                        hideWaitDialog()
                        Logger.d(progress.exception)
                        if (delete) FileUtils.deleteIfFile(file)
                        view?.onComplete()
                    }

                    override fun onRemove(progress: Progress) {
                        hideWaitDialog()
                    }

                    override fun onFinish(result: BaseResult<PostFileResult>, progress: Progress) {
                        hideWaitDialog()
                        if (delete) {
                            val deleteResult = FileUtils.deleteIfFile(file)
                            if (deleteResult) {
                                Logger.d("删除成功")
                            } else {
                                Logger.e("删除失败")
                            }
                        }
                        // The outcome depends only on whether data is non-null. The file URI
                        // string goes to the view; for example, /sdcard/a.jpg becomes
                        // file:/sdcard/a.jpg.
                        val data = result.data
                        if (data != null) view?.onFileUploaded(data, file.toURI().toString()) else view?.onComplete()
                    }

                    override fun onProgress(progress: Progress) {

                    }

                    override fun onStart(progress: Progress) {
                        showDialogMessage(false)
                    }
                }, "identity_01", false)
    }

    /**
     * Chooses between the compressed and uploading strings; onStart passes false, so the uploading
     * text is shown.
     */
    private fun showDialogMessage(compressing: Boolean) {
        waitDialog.show()
        if (compressing) {
            waitDialog.setShowMsg(contextRef?.get()?.getString(R.string.compressed)!!)
        } else {
            waitDialog.setShowMsg(contextRef?.get()?.getString(R.string.uploading)!!)
        }
    }

    /**
     * 上传证明文件
     */
    fun uploadProveFile(path: String, ratio: Float) {
        uploadFile(path)
    }
}
