/*
 * Downloads a document file through OkDownload while a LoadDialog shows progress, and separately
 * submits a company withdrawal through RetrofitApis. downloadFile builds a per-user folder and a
 * unique task tag, then opens the dialog. Its listener records the tag in downloadTag on start and
 * pushes progress into the dialog only while that tag still matches. On finish it either hands the
 * saved path to the FilePickedView or toasts, and on finish or error it removes the task.
 * withdrawToCompany refreshes the view on a zero code and toasts the server message in every case.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.balance

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.ExtraDownloadBean
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.balance.FilePickedView
import com.lorvovo.hsehome.view.LoadDialog
import java.io.File

/**企业钱包提现模板 */
class WalletTissueWithdrawalPresenter(context: Context) : BasePresenter<FilePickedView>(context) {

    fun downloadFile(
        url: String = "https://s10.docs.example/doc/示例提现协议.docx",
        pickFile: Boolean = true
    ) {
        val request = OkGo.get<File>(url)
        val currentTimeStr = System.currentTimeMillis().toString()
        // companyId is converted with toString() on a nullable chain, so a missing session or
        // companyInfo produces the text "null" rather than failing.
        val download = ExtraDownloadBean(
            currentTimeStr, "示例提现协议.docx", "docx", "template", "69",
            url, UserUtils.getSessionInfo()?.companyInfo?.companyId.toString(), "COMPANY"
        )
        //文件夹相对路径
        val folderPath = File.separator + download.userType + download.userId
        //下载任务唯一Tag
        val downloadTaskTag = folderPath + url + System.currentTimeMillis()
        // The dialog is opened before the task starts so onProgress has a showing dialog to
        // update.
        showWaitDialog()
        // The file is saved under the app's external files directory for folderPath. If the
        // context is gone, folder receives null. extra1 attaches the bean to the task, and save()
        // records it before the listener is registered and start() runs.
        OkDownload.request(downloadTaskTag, request)
            .priority(100)
            .extra1(download)
            .folder(contextRef?.get()?.getExternalFilesDir(folderPath)?.absolutePath)
            .save()
            .register(object : DownloadListener(downloadTaskTag) {
                override fun onStart(progress: Progress?) {
                    // downloadTag changes only here, so a newer download takes over the dialog and
                    // progress from an older task is ignored.
                    downloadTag = downloadTaskTag
                }

                override fun onProgress(progress: Progress) {
                    updateDownloadProgress(progress, downloadTaskTag)
                }

                override fun onError(progress: Progress) {
                    showResToast(R.string.download_fail_retry)
                    dismissWaitDialog()
                    // remove(false) drops the task entry while leaving any file on disk, so a
                    // retry with a new tag starts fresh.
                    OkDownload.getInstance().getTask(downloadTaskTag)?.remove(false)
                }

                // progress.filePath is the saved file's full path when pickFile is true. Otherwise
                // the user only sees a success toast.
                override fun onFinish(t: File, progress: Progress) {
                    dismissWaitDialog()
                    if (pickFile) {
                        view?.onFilePicked(progress.filePath)
                    } else {
                        showResToast(R.string.download_file_suc)
                    }
                    OkDownload.getInstance().getTask(downloadTaskTag)?.remove(false)
                }

                // Removing the task after finish or error also ends up here. A second dismiss is
                // harmless because dismissWaitDialog checks isShowing.
                override fun onRemove(progress: Progress) {
                    dismissWaitDialog()
                }
            }).start()
    }

    /**提交提现请求 */
    fun withdrawToCompany(money: String, trackNumber: String) {
        // money.toInt() throws NumberFormatException before any request for text such as "12.5" or
        // "".
        RetrofitApis.withdrawalOfCompany(
            money.toInt(),
            trackNumber,
            object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                override fun next(result: BaseResult<Any>) {
                    if (result.codeIsZero()) {
                        view?.onRefresh()
                    }
                    // The server message is toasted on both zero and nonzero codes. Only a zero
                    // code triggers onRefresh.
                    showToast(result.message)
                }

                override fun error(e: Throwable) {
                    Logger.e(e.message)
                    showResToast(R.string.load_data_fail)
                }
            })
    }

    /**
     * Created on first use, from the presenter's context, the first time showWaitDialog runs.
     */
    private val waitDialog by lazy { LoadDialog(context, true) }

    //当前下载任务Tag
    var downloadTag = ""

    /**
     * Any exception from the dialog is swallowed, so download callbacks never throw from here.
     */
    private fun dismissWaitDialog() {
        try {
            waitDialog.apply {
                if (isShowing) {
                    dismiss()
                }
            }
        } catch (e: Exception) {

        }
    }

    private fun showWaitDialog() {
        try {
            waitDialog.show()
            // The message is set after show(). If the context reference is cleared, the !! throws
            // into the empty catch, leaving the dialog shown without the text.
            waitDialog.setShowMsg(contextRef?.get()?.getString(R.string.downloading)!!)
        } catch (e: Exception) {
        }
    }

    private fun updateDownloadProgress(progress: Progress, downloadTaskTag: String) {
        try {
            if (waitDialog != null && waitDialog.isShowing && downloadTag == downloadTaskTag) {
                // fraction runs from 0 to 1 and is scaled to a whole percent, for example 0.456
                // becomes 45 because toInt truncates.
                waitDialog.setDownloadProgress((progress.fraction * 100).toInt())
            }
        } catch (e: Exception) {

        }
    }
}
