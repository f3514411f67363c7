/*
 * Runs the web-view screen's account and file actions. It calls the backend through RetrofitApis
 * for action tracking, logout and identity switching, queues share-file downloads with OkDownload,
 * and writes base64 pictures to the cache directory on a background thread. Results reach the
 * fragment through its callbacks or an EventBus message. Download progress appears in one lazily
 * created LoadDialog that DownloadCallback updates and dismisses. User type and id are read once,
 * at construction, so a later identity switch does not change them in this instance.
 */
package com.lorvovo.hsehome.mvp.fragment.webview

import android.content.Context
import android.util.Base64
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import com.lzy.okgo.request.GetRequest
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.activity.bean.SharePicture
import com.lorvovo.hsehome.mvp.activity.bean.ShareParams
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ExtraDownloadBean
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.view.LoadDialog
import java.io.File
import java.io.FileOutputStream
import org.jetbrains.anko.doAsync

class MyWebViewPresenter(context: Context) : WebViewPresenter(context) {
    /**
     * Fixed when the presenter is created: personal mode gives "USER", any other mode gives
     * "COMPANY".
     */
    private val userType = if (UserUtils.isPersonalMode()) "USER" else "COMPANY"
    /**
     * Takes the personal huid or the company id. If the session or that id is null, Kotlin's
     * nullable toString yields the text "null".
     */
    private val userId = (if (UserUtils.isPersonalMode()) UserUtils.getSessionInfo()?.userInfo?.huid else UserUtils.getSessionInfo()?.companyInfo?.companyId).toString()

    private var userDir: String
    private val shareFileName = "h5_share_picture.png"

    /**
     * 下载进度dialog
     */
    private val waitDialog: LoadDialog by lazy {
        LoadDialog(context, true)
    }

    init {
        // For example, personal mode with huid 42 gives "/USER42".
        this.userDir = File.separator + userType + userId
    }

    /**
     * Dismisses only while the context reference is alive and the dialog is showing. Any exception
     * is swallowed, so a dialog failure never reaches the download callbacks.
     */
    private fun dismissWaitDialog() {
        try {
            if (contextRef?.get() != null && waitDialog.isShowing) {
                waitDialog.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Like the other dialog helpers, it does nothing once the context reference is cleared and
     * ignores exceptions.
     */
    private fun showWaitDialog() {
        try {
            if (contextRef?.get() != null) {
                waitDialog.show()
                waitDialog.setShowMsg(contextRef?.get()?.getString(R.string.downloading)!!)
            }
        } catch (e: Exception) {
        }
    }

    private fun updateDownloadProgress(progress: Progress) {
        try {
            if (contextRef?.get() != null && waitDialog.isShowing) {
                // The fraction runs from 0 to 1 and is truncated to a whole percent, so 0.457
                // becomes 45.
                waitDialog.setDownloadProgress((progress.fraction * 100).toInt())
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Failures are only logged: a transport error or a non-zero result code writes to Logger, and
     * the view is never told.
     */
    override fun uploadUserAction(actionCode: String, param1: String, detail: String) {
        RetrofitApis.createUserAction(actionCode, param1, detail,
                object : MyObserver<BaseResult<Any>>(contextRef?.get(), false) {
                    override fun error(e: Throwable) {
                        Logger.e(e.message)
                    }

                    override fun next(result: BaseResult<Any>) {
                        if (!result.codeIsZero()) {
                            Logger.e(result.message)
                        }
                    }
                })
    }

    /**
     * A null params does nothing, and no dialog is shown.
     */
    override fun downloadShareFile(params: ShareParams?, mDownLoadTag: String) {
        if (params != null) {
            val request: GetRequest<File> = OkGo.get(params.downloadUrl)
            // The first argument is the current time in milliseconds as text. The bean also
            // records the module "cert", the url and the current user, and it is stored with the
            // task as extra1.
            val extraBean = ExtraDownloadBean(System.currentTimeMillis().toString(),
                    params.downloadId, moduleType = "cert", url = params.downloadUrl,
                    userId = userId, userType = userType)
            // Built from the same type and id as the userDir field, so it names the same folder.
            val userDir = File.separator + extraBean.userType + extraBean.userId
            // 弹出下载等待弹框
            showWaitDialog()
            // The tag identifies the task in OkDownload. save() records the task before the
            // callback is registered and the download starts.
            OkDownload.request(mDownLoadTag, request)
                    .priority(100)
                    .extra1(extraBean)
                    .folder(contextRef?.get()?.getExternalFilesDir(userDir)?.absolutePath)
                    .save()
                    .register(DownloadCallback(mDownLoadTag, this@MyWebViewPresenter, mDownLoadTag))
                    .start()
        }
    }

    override fun getUserDir(): String {
        return userDir
    }

    override fun logout() {
        RetrofitApis.postLoginOut(object : MyObserver<BaseResult<SessionInfoBean>>(contextRef?.get(), true) {
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(result: BaseResult<SessionInfoBean>) {
                // The session is replaced and the view told to log out only on code zero. The
                // server message is toasted in every case.
                if (result.codeIsZero()) {
                    UserUtils.updateSessionInfo(result.data)
                    view?.onLogout()
                }
                showToast(result.message)
            }
        })
    }

    override fun saveBase64Picture(base64String: String, shareType: String) {
        // Without a cache directory, a storage-permission tip is shown and nothing is written.
        if (StoragePaths.getCacheDir() == null) {
            showResToast(R.string.tip_permission_storage)
            return
        }
        // The file name is the same on every call, so each picture overwrites the previous one.
        // The directory string is joined directly to the name.
        val cacheFilePath = StoragePaths.getCacheDir() + shareFileName
        doAsync {
            var outputStream: FileOutputStream? = null
            try {
                // Base64.decode throws IllegalArgumentException on malformed input, which the
                // catch below shows as a toast.
                val decode = Base64.decode(base64String, Base64.DEFAULT)
                outputStream = FileOutputStream(cacheFilePath)
                outputStream.write(decode)
                // The bytes are flushed before event 2007 is posted, so a receiver finds the
                // complete file at the path.
                outputStream.flush()
                // 通知分享图片
                EventBus.post(EventMessage(2007,
                        SharePicture(shareType, cacheFilePath)))
            } catch (e: Exception) {
                showToast(e.localizedMessage)
            } finally {
                // Runs on every path. The stream is still null if decoding or opening failed.
                outputStream?.close()
            }
        }
    }

    override fun switchIdentity() {
        RetrofitApis.switchIdentity(object : MyObserver<BaseResult<SessionInfoBean>>(contextRef?.get(), true) {
            // Transport errors are dropped with no toast or log.
            override fun error(e: Throwable) {
            }

            override fun next(result: BaseResult<SessionInfoBean>) {
                if (result.codeIsZero()) {
                    val data = result.data
                    // A zero code with no data keeps the old session and shows the data-error
                    // toast.
                    if (data != null) {
                        // 修改本地数据
                        UserUtils.updateSessionInfo(data)
                        view?.onIdentitySwitched()
                    } else {
                        showResToast(R.string.data_is_wrong)
                    }
                }
                showToast(result.message)
            }
        })
    }

    /**
     * 下载回调
     */
    class DownloadCallback(tag: Any, private val presenter: MyWebViewPresenter, downloadTag: String) : DownloadListener(tag) {
        /**
         * As a nested class, not an inner one, it reaches the presenter only through the
         * constructor argument, yet it can still call the presenter's private dialog helpers.
         */
        override fun onProgress(progress: Progress) {
            presenter.updateDownloadProgress(progress)
        }

        override fun onStart(progress: Progress?) {
            showResToast(R.string.start_download)
        }

        override fun onRemove(progress: Progress) {
            presenter.dismissWaitDialog()
        }

        /**
         * Error, remove and finish all dismiss the dialog, so each way a download ends closes it.
         */
        override fun onError(progress: Progress) {
            showResToast(R.string.download_fail_retry)
            presenter.dismissWaitDialog()
        }

        /**
         * The dialog closes first, then OkDownload's saved file path goes to the view if one is
         * attached.
         */
        override fun onFinish(file: File, progress: Progress) {
            presenter.dismissWaitDialog()
            showResToast(R.string.download_suc_you_can_find_in_my_download)
            presenter.view?.onDownloadFinished(progress.filePath)
        }
    }
}
