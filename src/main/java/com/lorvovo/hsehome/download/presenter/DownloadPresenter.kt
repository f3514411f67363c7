/*
 * Starts and cancels attachment downloads through OkDownload and tells a DownloadView which list
 * row to redraw. startDownload builds a GET request and stores file and owner details with the
 * task. It saves the file in a per-user folder under the app's external files directory and
 * redraws the given row on every task event.
 */
package com.lorvovo.hsehome.download.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.download.view.DownloadView
import com.lorvovo.hsehome.mvp.fragment.my.bean.Attach
import com.lorvovo.hsehome.mvp.fragment.my.bean.ExtraDownloadBean
import com.lorvovo.hsehome.toast.showResToast
import java.io.File

class DownloadPresenter(context: Context) : BasePresenter<DownloadView>(context) {

    /**
     * 取消下载任务
     */
    fun cancelDownload(url: String) {
        // Removes the task held under the given string; passing true asks the library to delete
        // the downloaded file too.
        val task = OkDownload.getInstance().getTask(url)
        task.remove(true)
    }

    /**
     * 开始下载
     */
    fun startDownload(data: Attach, position: Int) {
        val request = OkGo.get<File>(data.fileUrl)
        val downloadTime = System.currentTimeMillis().toString()
        val fileName = data.fileName
        val fileType = data.fileType
        val fileSize = data.fileSize
        val fileUrl = data.fileUrl
        val type = "noticeAttachment"
        // The owner id is the user's huid in personal mode and the company id otherwise; a null id
        // becomes the text "null".
        val userId = if (UserUtils.isPersonalMode()) UserUtils.getSessionInfo()?.userInfo?.huid.toString() else UserUtils.getSessionInfo()?.companyInfo?.companyId.toString()
        val userType = if (UserUtils.isPersonalMode()) "USER" else "COMPANY"
        val extra = ExtraDownloadBean(downloadTime, fileName, fileType, type, fileSize, fileUrl, userId, userType)
        // For example, userType USER, userId 42 and fileId 7 give folder /USER42 and tag /USER427,
        // and that tag keys both the task and its listener.
        val folder = File.separator + extra.userType + extra.userId
        val tag = folder + data.fileId
        val task = OkDownload.request(tag, request)
                .priority(100)
                .extra1(extra)
        task.folder(contextRef?.get()?.getExternalFilesDir(folder)?.absolutePath)
                .fileName(data.fileName)
                .save()
                .register(object : DownloadListener(tag) {
                    // Every event redraws the row position that was captured when the download
                    // started; errors also show a retry toast.
                    override fun onStart(progress: Progress?) {
                        view?.refreshItem(position)
                    }

                    override fun onProgress(progress: Progress) {
                        view?.refreshItem(position)
                    }

                    override fun onError(progress: Progress) {
                        showResToast(R.string.download_fail_retry)
                        view?.refreshItem(position)
                    }

                    override fun onFinish(file: File, progress: Progress) {
                        view?.refreshItem(position)
                    }

                    override fun onRemove(progress: Progress) {
                        view?.refreshItem(position)
                    }
                }).start()

    }
}
