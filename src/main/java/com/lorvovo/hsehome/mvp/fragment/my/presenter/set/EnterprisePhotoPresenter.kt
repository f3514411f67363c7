/*
 * Uploads company photos and saves the company's photo list to the server, reporting the outcome
 * to a LoadingView. uploadPhoto passes a path and the current list to uploadPhotoFile, which
 * uploads through UploadHelper while a shared, lazily built LoadDialog is shown. After a good
 * upload, if AppSettings.userContentStrictMode is "2", the new photo is added to a copy of the
 * profile's photo list and that list is stored in the profile. Otherwise it is added to the passed
 * list, and updatePhotoRecords sends the whole list. updatePhotoRecords posts the list as
 * photo_records JSON and, on code zero, saves it into the session before telling the view.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.set

import android.content.Context
import com.google.gson.Gson
import com.lzy.okgo.model.Progress
import com.lzy.okserver.upload.UploadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.contract.photo.LoadingView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.CpyPhotoRecordItem
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.view.LoadDialog
import java.io.File

class EnterprisePhotoPresenter(context: Context) : BasePresenter<LoadingView>(context) {

    private val waitDialog: LoadDialog by lazy {
        LoadDialog(context, context.getString(R.string.uploading))
    }

    private fun dismissWaitDialog() {
        if (waitDialog.isShowing) {
            waitDialog.dismiss()
        }
    }

    /**
     * When delete is true, the file at filePath is removed after the upload, whether it failed or
     * succeeded; the default false leaves it on disk.
     */
    private fun uploadPhotoFile(filePath: String, data: List<CpyPhotoRecordItem>, delete: Boolean = false) {
        val file = File(filePath)
        UploadHelper().apply {
            upload(
                contextRef?.get(),
                filePath,
                "hse_company_photo_pic",
                object : UploadListener<BaseResult<PostFileResult>>(file) {
                    override fun onStart(p: Progress) {
                        showProgressDialog(false)
                    }

                    override fun onRemove(progress: Progress) {
                        dismissWaitDialog()
                        return Unit
                    }

                    override fun onProgress(p: Progress) {
                    }

                    // On failure the dialog is hidden, the exception logged and the file deleted
                    // if asked, and then the view is told so it can leave its loading state.
                    override fun onError(p: Progress) {
                        dismissWaitDialog()
                        Logger.d(p.exception)
                        if (delete) {
                            FileUtils.deleteIfFile(file)
                        }
                        view?.onUploadFailed()
                    }

                    override fun onFinish(result: BaseResult<PostFileResult>, p: Progress) {
                        dismissWaitDialog()
                        // A zero code alone is not enough: missing data also counts as a failure,
                        // because the url and id are needed below.
                        if (!result.codeIsZero() || result.data == null) {
                            if (delete) {
                                FileUtils.deleteIfFile(file)
                            }
                            view?.onUploadFailed()
                            return Unit
                        }
                        if (AppSettings.userContentStrictMode == "2") {
                            // The new item is added to the list from getCompanyProfileCopy, and
                            // that list is assigned to getCompanyProfile's photoRecords, so the
                            // profile gets the old photos plus the new one without a server call;
                            // the cast needs that list to be an ArrayList.
                            val list = UserUtils.getCompanyProfileCopy()?.photoRecords as ArrayList<CpyPhotoRecordItem>
                            list.add(CpyPhotoRecordItem(result.data.url,result.data.id))
                            UserUtils.getCompanyProfile()?.photoRecords = list
                            view?.onPhotosUpdated(true)
                        } else {
                            (data as ArrayList<CpyPhotoRecordItem>).add(CpyPhotoRecordItem(result.data.url,result.data.id))
                            // The caller's list has just been grown in place, which needs it to be
                            // an ArrayList. The full list, for example two existing photos plus
                            // the new one, is now sent as photo_records.
                            updatePhotoRecords(data)
                        }

                        // The file is deleted only after the list has been updated, and whether
                        // the delete worked is only logged.
                        if (delete) {
                            if (FileUtils.deleteIfFile(file)) {
                                Logger.d("删除成功")
                            } else {
                                Logger.e("删除失败")
                            }
                        }
                        return Unit
                    }
                },
                )

        }
    }

    private fun showProgressDialog(isCompress: Boolean) {
        waitDialog.show()
        if (isCompress) {
            waitDialog.setShowMsg(contextRef?.get()?.getString(R.string.compressed)!!)
        } else {
            waitDialog.setShowMsg(contextRef?.get()?.getString(R.string.uploading)!!)
        }
    }

    /**
     * Sends the whole given list under photo_records. On code zero the session's companyInfo takes
     * the same list and is stored with saveSessionInfo, and the view gets true; otherwise it gets
     * false. The server message is toasted in both cases.
     */
    fun updatePhotoRecords(data: List<CpyPhotoRecordItem>) {
        val body = HashMap<String, Any?>().apply {
            set("photo_records", data)
        }.let { Gson().toJson(it) }
        RetrofitApis.updateCompany(body, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    UserUtils.saveSessionInfo(UserUtils.getSessionInfo()?.apply {
                        companyInfo?.photoRecords = data
                    })
                    view?.onPhotosUpdated(true)
                } else {
                    view?.onPhotosUpdated(false)
                }
                showMessageToast(result.message)
            }

            // On a network error the view gets no onPhotosUpdated call and no toast is shown.
            override fun error(e: Throwable) {}
        })
    }

    /**
     * Entry point for adding one photo: it uploads path with delete left at false, so the local
     * file is kept.
     */
    fun uploadPhoto(path: String, data: List<CpyPhotoRecordItem>, offset: Float) {
        uploadPhotoFile(path, data)
    }
}
