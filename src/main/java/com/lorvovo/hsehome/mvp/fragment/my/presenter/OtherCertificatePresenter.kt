/*
 * Handles the other-certificates screen: it pages certificate records from the server, deletes
 * records by a JSON body, and downloads a certificate file with OkDownload. Downloads go into a
 * per-user or per-company folder under the app's external files directory. Each download task key
 * joins that folder path with the file URL. loadCertificateDetail looks up a task by such a tag
 * and removes it. View callbacks carry the list position so the view can act on the matching row.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.presenter.view.OtherCertificatePresenter as BaseOtherCertificatePresenter
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.ExtraDownloadBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.OtherCertificateBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import java.io.File

class OtherCertificatePresenter(context: Context) : BaseOtherCertificatePresenter(context) {
    override fun loadCertificates(isRefresh: Boolean, page: Int, pageSize: Int, type: String?, isSilent: Boolean) {
        val context = contextRef!!.get()
        // No blocking dialog on pull-to-refresh or silent reloads; only a plain or paging load
        // shows one.
        val showLoading = !isRefresh && !isSilent
        val observer = object : MyObserver<BaseResult<BaseResultItems<List<OtherCertificateBean>>>>(context, showLoading) {
            override fun error(e: Throwable) {
                Logger.e(e)
                view?.setCertificateLoading(isRefresh)
            }

            override fun next(result: BaseResult<BaseResultItems<List<OtherCertificateBean>>>) {
                if (result.codeIsZero()) {
                    view?.showCertificates(isRefresh, result.data)
                } else {
                    showToast(result.message)
                    view?.setCertificateLoading(isRefresh)
                }
            }
        }
        RetrofitApis.getOtherCertificate(page, pageSize, type, observer)
    }

    override fun saveCertificate(data: OtherCertificateBean, position: Int, isPersonal: Boolean) {
        val request = OkGo.get<File>(data.hmcFileUrl)
        // The owner id comes from the session user for personal certificates and from the session
        // company otherwise. With no session, the nullable value becomes the text "null" through
        // toString.
        val userId = if (isPersonal) UserUtils.getSessionInfo()?.userInfo?.huid.toString() else UserUtils.getSessionInfo()?.companyInfo?.companyId.toString()
        // The extra bean records the download's metadata with fixed category "cert" and owner type
        // "USER" or "COMPANY". It is attached to the task through extra1.
        val extraBean = ExtraDownloadBean(
                System.currentTimeMillis().toString(),
                data.hmcName,
                data.fileType,
                "cert",
                data.fileSize.toString(),
                data.hmcFileUrl,
                userId,
                if (isPersonal) "USER" else "COMPANY"
        )
        // The folder name joins owner type and id; for example, USER with id 42 gives "/USER42"
        // where the separator is "/". Appending the file URL to this path makes the task key, so
        // one file gets separate tasks for different owners.
        val relativePath = "${File.separator}${extraBean.userType}${extraBean.userId}"
        val key = "${relativePath}${data.hmcFileUrl}"
        // The chain configures the task, saves it, registers the listener under the same key, and
        // only then starts the download.
        OkDownload.request(key, request)
                .priority(100)
                .extra1(extraBean)
                .folder(contextRef?.get()?.getExternalFilesDir(relativePath)?.absolutePath)
                .fileName("${data.hmcId}.${data.fileType}")
                .save()
                .register(object : DownloadListener(key) {
                    // Start, progress, finish, remove and error all call
                    // showCertificateDeleted(position), so the view hears of every state change
                    // for that row.
                    override fun onFinish(t: File, progress: Progress) {
                        view?.showCertificateDeleted(position)
                    }

                    override fun onRemove(progress: Progress) {
                        view?.showCertificateDeleted(position)
                    }

                    override fun onProgress(progress: Progress) {
                        view?.showCertificateDeleted(position)
                    }

                    // Only a failed download also shows the retry toast before notifying the view.
                    override fun onError(progress: Progress) {
                        showResToast(R.string.download_fail_retry)
                        view?.showCertificateDeleted(position)
                    }

                    override fun onStart(progress: Progress?) {
                        view?.showCertificateDeleted(position)
                    }
                })
                .start()
    }

    override fun deleteCertificate(jsonStr: String, position: Int) {
        val context = contextRef!!.get()
        // Deletion sends jsonStr unchanged. On code zero the view gets the row position through
        // showCertificateStatus; any other code toasts the server message.
        val observer = object : MyObserver<BaseResult<Any>>(context) {
            override fun error(e: Throwable) {
                // Network errors are only logged; the view is not told.
                Logger.e(e)
            }

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    //刷新页面
                    view?.showCertificateStatus(position)
                } else {
                    showToast(result.message)
                }
            }
        }
        RetrofitApis.deleteOtherCertificate(jsonStr, observer)
    }

    override fun loadCertificateDetail(tag: String) {
        // Removes the OkDownload task registered under tag, and true also asks the library to
        // delete its downloaded file. A task with this tag must exist, since the result of getTask
        // is used without a null check.
        OkDownload.getInstance().getTask(tag).remove(true)
    }
}
