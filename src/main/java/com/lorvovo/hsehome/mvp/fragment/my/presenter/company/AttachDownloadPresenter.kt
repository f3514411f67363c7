/*
 * Downloads attachment files through OkDownload and routes two server calls into the view.
 * downloadAttach builds a per-company folder and a task tag, stores descriptive metadata on the
 * task, persists it and registers a listener that refreshes the row at the given position on each
 * download event. loadAttachList looks up the task stored under the given URL and removes it.
 * previewAttach fetches a detail record and either shows it or resets the loading state.
 * deleteAttach posts a JSON string and branches on the returned code.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.contract.my.AttachPresenter
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyMemberDetaiBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.Attach
import com.lorvovo.hsehome.mvp.fragment.my.bean.ExtraDownloadBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import java.io.File

class AttachDownloadPresenter(context: Context) : AttachPresenter(context) {
    override fun loadAttachList(url: String) {
        // Only the task stored under this exact key is found; passing true to remove asks the
        // library to delete the downloaded file as well.
        val task = OkDownload.getInstance().getTask(url)
        task.remove(true)
    }

    override fun downloadAttach(data: Attach, position: Int) {
        val request = OkGo.get<File>(data.fileUrl)
        // The timestamp string serves as the record id. If the session or its company info is
        // null, the last field becomes the text "null" rather than failing.
        val extra1 = ExtraDownloadBean(
            System.currentTimeMillis().toString(),
            data.fileName,
            data.fileType,
            "noticeAttachment",
            data.fileSize,
            data.fileUrl,
            UserUtils.getSessionInfo()?.companyInfo?.companyId.toString(), "COMPANY")
        // For user type "COMPANY" and id 42 this gives "/COMPANY42", used both as the subfolder of
        // the external files directory and as the tag prefix, so one URL under two companies makes
        // two separate tasks.
        val foldUrl = File.separator + extra1.userType + extra1.userId
        val tag = foldUrl + data.fileUrl
        // The task is saved before the listener is registered and started, and the listener uses
        // the same tag, so it receives this task's callbacks.
        OkDownload.request(tag, request).priority(100).extra1(extra1)
            .folder(contextRef?.get()?.getExternalFilesDir(foldUrl)?.absolutePath)
            .fileName(data.hcsmId + "." + data.fileType).save()
            .register(object : DownloadListener(tag) {
                // Every callback refreshes the same row so the view can redraw its state; only
                // onError also shows a toast.
                override fun onStart(progress: Progress?) {
                    view?.showApplyMemberCount(position)
                }

                override fun onProgress(progress: Progress) {
                    view?.showApplyMemberCount(position)
                }

                override fun onError(progress: Progress) {
                    showResToast(R.string.download_fail_retry)
                    view?.showApplyMemberCount(position)
                }

                override fun onFinish(file: File, progress: Progress) {
                    view?.showApplyMemberCount(position)
                }

                override fun onRemove(progress: Progress) {
                    view?.showApplyMemberCount(position)
                }

            }).start()
    }

    override fun previewAttach(id: String) {
        RetrofitApis.getMemberDetail(id, object : MyObserver<BaseResult<ApplyMemberDetaiBean>>(contextRef?.get(), true) {
            override fun next(t: BaseResult<ApplyMemberDetaiBean>) {
                // A zero code passes the data on; any other code resets the loading state and
                // shows the server's message.
                if (t.codeIsZero()) {
                    view?.showApplyMemberDetail(t.data)
                } else {
                    view?.showApplyMemberLoading()
                    showToast(t.message)
                }
            }

            override fun error(e: Throwable) {
                view?.showApplyMemberLoading()
            }

        })
    }

    override fun deleteAttach(jsonStr: String) {
        RetrofitApis.updateApplyStatus(jsonStr, object : MyObserver<BaseResult<StudyPlanDetailBean>>(contextRef?.get()) {
            override fun next(t: BaseResult<StudyPlanDetailBean>) {
                // "PH10005" is handled as a case that returns data for display, not as an error;
                // any other non-zero code only shows a toast, and network errors are ignored.
                when (t.code) {
                    "0" -> {
                        showToast(t.message)
                        view?.showApplyMemberEmpty()
                    }
                    "PH10005" -> view?.showStudyPlanDetail(t.data)
                    else -> showToast(t.message)
                }
            }

            override fun error(e: Throwable) {
            }
        })
    }
}
