/*
 * Downloads a document through OkDownload into an app-specific external folder while a LoadDialog
 * shows progress. When the download finishes, it either passes the saved file path to the
 * FilePickedListener view or toasts success. The dialog is created lazily on first use, and its
 * show, dismiss and progress calls swallow every exception. ep_download_tag is set when a task
 * starts, so progress updates apply only to that task's tag.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.balance

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.balance.FilePickedListener
import com.lorvovo.hsehome.mvp.fragment.my.bean.ExtraDownloadBean
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.LoadDialog
import java.io.File

class WalletTissueUnReviewedPresenter(context: Context) : BasePresenter<FilePickedListener>(context) {
    /**
     * Built on first access with the constructor's context, not the weak reference.
     */
    private val waitDialog by lazy {
        LoadDialog(context, true)
    }

    private fun dismissWaitDialog() {
        try {
            if (waitDialog.isShowing) {
                waitDialog.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    private fun showWaitDialog() {
        try {
            // show runs before the message is set. If the context is gone, the !! throws inside
            // the try, leaving the dialog shown without that message.
            waitDialog.show()
            waitDialog.setShowMsg(contextRef?.get()?.getString(R.string.downloading)!!)
        } catch (e: Exception) {
        }
    }

    private fun updateDownloadProgress(progress: Progress, tag: String) {
        try {
            if (waitDialog != null && waitDialog.isShowing) {
                if (ep_download_tag == tag) {
                    // fraction runs from 0 to 1 and the result is truncated, so 0.456 becomes 45.
                    val progressRate = (progress.fraction * 100).toInt()
                    waitDialog.setDownloadProgress(progressRate)
                }
            }
        } catch (e: Exception) {
        }
    }

    // tag of the running download; progress of other tasks is ignored
    var ep_download_tag = ""

    fun downloadDocument(url: String = "https://files.example/doc/示例提现协议.docx", isOpenFile: Boolean = true) {
        val request = OkGo.get<File>(url)
        val downloadBean = ExtraDownloadBean(
                System.currentTimeMillis().toString(),
                "示例提现协议.docx",
                "docx",
                "template",
                "69",
                url,
                UserUtils.getSessionInfo()?.companyInfo?.companyId.toString(),
                "COMPANY"
        )
        // The folder is userType followed by userId, so a company id of 12 gives /COMPANY12. With
        // no session, the id becomes the text null.
        val savePath = File.separator + downloadBean.userType + downloadBean.userId
        // Appending the current time makes each call's tag distinct, so repeated downloads of the
        // same URL register separate tasks and listeners.
        val tag = savePath + url + System.currentTimeMillis()
        showWaitDialog()
        OkDownload.request(tag, request).priority(100)
                .extra1(downloadBean)
                .folder(contextRef?.get()?.getExternalFilesDir(savePath)?.absolutePath).save().register(object : DownloadListener(tag) {
                    override fun onFinish(file: File, progress: Progress) {
                        dismissWaitDialog()
                        // The finished task is removed from OkDownload by its tag before the file
                        // path is handed on or success is toasted.
                        OkDownload.getInstance().getTask(tag)?.remove()
                        if (isOpenFile) {
                            view?.onFilePicked(progress.filePath)
                        } else {
                            R.string.download_file_suc.showResToast()
                        }
                    }

                    override fun onRemove(progress: Progress) {
                        dismissWaitDialog()
                    }

                    override fun onProgress(progress: Progress) {
                        updateDownloadProgress(progress, tag)
                    }

                    override fun onStart(progress: Progress?) {
                        ep_download_tag = tag
                    }

                    override fun onError(progress: Progress) {
                        R.string.download_fail_retry.showResToast()
                        dismissWaitDialog()
                        OkDownload.getInstance().getTask(tag)?.remove()
                    }
                }).start()
    }
}
