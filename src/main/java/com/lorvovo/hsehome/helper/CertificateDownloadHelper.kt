/*
 * Downloads a certificate file with OkDownload and shows it, using one task per user and
 * certificate, and opens an already finished download instead of fetching it again. The
 * constructor initialises OkGo if needed, restores finished tasks and builds the per-user
 * directory fragment. That fragment feeds both the task key and the storage subfolder, so
 * downloadCert and isDownloaded resolve the same bean to the same task. While a download runs, a
 * loading dialog shows its progress. Each terminal listener event dismisses the dialog and
 * unregisters the listener.
 */
package com.lorvovo.hsehome.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lzy.okgo.OkGo
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.okgo.OkGoUtils
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ExtraDownloadBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.FileOpener
import com.lorvovo.hsehome.view.LoadDialog
import java.io.File

/**
 * 证书下载/打开工具
 */
class CertificateDownloadHelper(private val context: Context) {
    /**
     * Both values are read once when the helper is built, so a helper created before the session
     * mode changes keeps the old type and id.
     */
    private val userType =
        if (UserUtils.isPersonalMode()){"USER"} else {"COMPANY"}
    /**
     * Personal mode uses the user's huid and company mode uses the company id; a missing session
     * gives Kotlin's nullable toString text "null".
     */
    private val userId:String =
        if (UserUtils.isPersonalMode()){
            UserUtils.getSessionInfo()?.userInfo?.huid.toString()
        } else {
            UserUtils.getSessionInfo()?.companyInfo?.companyId.toString()
        }
    @get:JvmName("waitDialogValue")
    private val waitDialog: LoadDialog by lazy {
        LoadDialog(context,true)
    }
    /**
     * Set in init to separator plus type plus id, e.g. "/USER123" for a personal user whose huid
     * is 123.
     */
    private var userDir = ""

    init {
        if (!OkGoUtils.mOkGoUtilsHadInited){
            OkGoUtils.initOkGo()
        }

        val manager = DownloadManager.getInstance()
        // Restoring finished tasks lets getTask find downloads completed in earlier app sessions,
        // which the finished-task check relies on.
        OkDownload.restore(manager.finished)
        userDir = File.separator+userType+userId

    }

    interface DownloadCallback {
        fun onDownloaded(path: String)
    }

    private fun getWaitDialog(): LoadDialog {
        return waitDialog
    }

    private fun dismissDialog() {
        try {
            if (context != null && getWaitDialog() != null) {
                if (getWaitDialog().isShowing) {
                    getWaitDialog().dismiss()
                }
            }
        } catch (e: Exception) {
        }

    }

    private fun buildTaskKey(bean: CertificateBean): String {
        // The key joins the user fragment, the link and certCode plus mccCode, so the same
        // certificate downloaded by a different user gets a separate task; trim applies only to
        // the query-style suffix.
        return userDir + bean.link + "?mcc_code=${bean.upcData.certCode + bean.mccCode}".trim()
    }

    private fun openFile(path: String) {
        Logger.d(path)
        val intent = FileOpener.getOpenFileIntent(path)
        if (intent == null) {
            showResToast(R.string.file_open_fail)
        } else {
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                showResToast(R.string.not_find_app_can_open_this_file_on_your_phone)
            }

        }
    }

    private fun releaseListener(taskKey: String) {
        // Posted so the listener is not removed while the task is still notifying its listeners.
        Handler(Looper.getMainLooper()).post {
            OkDownload.getInstance().getTask(taskKey)?.unRegister(taskKey)
        }
    }

    private fun showLoading() {
        try {
            if (context != null) {
                getWaitDialog()?.show()
                getWaitDialog()?.setShowMsg(context?.getString(R.string.downloading)!!)
            }
        } catch (e: Exception) {
        }
    }

    private fun updateDownloadProgress(progress: Progress) {
        try {
            if (context != null) {
                if (getWaitDialog().isShowing) {
                    // fraction runs from 0 to 1 and is truncated to a percent, e.g. 0.456 becomes
                    // 45.
                    getWaitDialog()?.setDownloadProgress((progress.fraction * 100).toInt())
                }
            }
        } catch (e: Exception) {
        }
    }

    /* 下载证书 */
    fun downloadCert(bean: CertificateBean?, callback: DownloadCallback? = null) {
        if (bean == null) return
        if (bean.certPdfUrl.isNullOrEmpty()) {
            "下载地址为空，下载失败".showToast()
            return
        }

        val taskKey = buildTaskKey(bean)
        val request = OkGo.get<File>(bean.certPdfUrl)
        val extra = ExtraDownloadBean(
            System.currentTimeMillis().toString(),
            bean.upcData.certCode+bean.mccCode,
            "png", "cert", "", bean.certPdfUrl,userId,userType
        )
        val subFolder = File.separator+extra.userType+extra.userId
        //判断该下载任务之前是否已存在
        var task = OkDownload.getInstance().getTask(taskKey)
        // A finished task is opened directly, with no dialog and without calling callback;
        // unfinished or missing tasks fall through to a fresh request.
        if (task != null) {
            val taskProgress = task.progress
            if (taskProgress.status==Progress.FINISH){
                val filePath = taskProgress.filePath
                openFile(filePath)
                return
            }
        }

        // The dialog is shown before the task starts; onError, onFinish and onRemove each dismiss
        // it.
        showLoading()
        // save persists the task so restore can find it later, and the file lands in the app's
        // external files directory under the user subfolder.
        task = OkDownload.request(taskKey,request)
            .priority(100)
            .extra1(extra)
            .folder(context.getExternalFilesDir(subFolder)?.absolutePath)
            .save()
            .register(object : DownloadListener(taskKey){
                override fun onStart(progress: Progress?) {
                    showResToast(R.string.cert_start_downlaod)
                }

                override fun onProgress(progress1: Progress) {
                    updateDownloadProgress(progress1)
                }

                override fun onError(progress: Progress) {
                    showResToast(R.string.download_fail_retry)
                    dismissDialog()
                    releaseListener(taskKey)
                }

                override fun onFinish(file: File, progress: Progress) {
                    dismissDialog()
                    showResToast(R.string.download_cert_suc)
                    // The callback gets the saved path; the file is not opened here, unlike the
                    // already-finished case.
                    callback?.onDownloaded(progress.filePath)
                    releaseListener(taskKey)
                }

                override fun onRemove(progress: Progress) {
                    dismissDialog()
                    releaseListener(taskKey)
                }
            })
        task.start()
    }

    /**
     * Uses the same key as downloadCert and returns true only for FINISH status, so paused, failed
     * or running tasks count as not downloaded.
     */
    fun isDownloaded(bean: CertificateBean?):Boolean{
        if (bean==null) return false
        val taskKey = buildTaskKey(bean)
        val task = OkDownload.getInstance().getTask(taskKey)
        if (task != null) {
            val taskProgress = task.progress
            if (taskProgress.status==Progress.FINISH){
                return true
            }
        }
        return false
    }


}
