/*
 * Presenter that edits the company's product records and uploads product pictures for an
 * ImageUploadView. updateProductRecords builds a new list from the session's cached records and
 * sends it to the server. It writes that list back to the session only when the reply code is
 * zero. uploadPicture sends one file through UploadHelper, showing a lazily created progress
 * dialog while it runs and reporting success or error to the view.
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
import com.lorvovo.hsehome.contract.photo.ImageUploadView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safer.bean.ProductRecords
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.view.LoadDialog
import java.io.File

/** 企业产品记录
 */
class EnterpriseProductDetailedPresenter(context: Context) : BasePresenter<ImageUploadView>(context) {

    /**
     * Created on first use, so no dialog is built until an upload starts.
     */
    private val mWaitDialog by lazy { LoadDialog(context, context.getString(R.string.uploading)) }

    /**
     * Shows the dialog first, then sets its message: the compression text when isZip is true,
     * otherwise the uploading text.
     */
    private fun showWaitDialog(isZip: Boolean) {
        waitDialog.show()
        if (isZip) {
            waitDialog.setShowMsg(contextRef?.get()?.getString(R.string.compressed)!!)
        } else {
            waitDialog.setShowMsg(contextRef?.get()?.getString(R.string.uploading)!!)
        }
    }

    private fun dismissWaitDialog() {
        if (waitDialog.isShowing) {
            waitDialog.dismiss()
        }
    }

    /**
     * 更新产品产品记录信息
     */
    fun updateProductRecords(item: ProductRecords, type: Int, index: Int) {
        val info = UserUtils.getSessionInfo()
        val productRecords = info?.companyInfo?.productRecords
        // Copy the cached list so the session stays unchanged until the server accepts the edit.
        val products = ArrayList(productRecords.orEmpty())
        // type 1 appends, 2 replaces at index, and any other value removes at index; e.g. with
        // three records, type 2 and index 1 swaps the middle one, while type 3 with index 3 throws
        // because only indices 0 to 2 exist.
        when (type) {
            1 -> products.add(item)
            2 -> products[index] = item
            else -> products.removeAt(index)
        }
        val gson = Gson()
        val map = HashMap<String, Any?>()
        map["product_records"] = products
        val requestBody = gson.toJson(map)
        // Sends the whole list under product_records, so the request carries every record, not
        // only the edited one.
        RetrofitApis.updateCompany(requestBody, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    // Reads the session again inside the callback and stores the edited list on it
                    // before saving.
                    val pinfo = UserUtils.getSessionInfo()
                    pinfo?.companyInfo?.productRecords = products
                    UserUtils.saveSessionInfo(pinfo)
                    view?.onUpdateProductRecords(true)
                } else {
                    view?.onUpdateProductRecords(false)
                }
                showToast(result.message)
            }

            override fun error(e: Throwable) {
                view?.onUpdateProductRecords(false)
            }
        })
    }


    /**
     * 普通上传
     */
    fun uploadPicture(path: String, percent: Float) {
        uploadFile(path, false)
    }

    /**
     * @param path file path
     */
    private fun uploadFile(path: String, isZip: Boolean) {
        val file = File(path)
        val uploadHelper = UploadHelper()
        // Uploads with the hse_company_product_pic label; when isZip is true the local file is
        // deleted after both failure and success.
        uploadHelper.upload(contextRef?.get(), path, "hse_company_product_pic", object : UploadListener<BaseResult<PostFileResult>>(file) {
            override fun onStart(progress: Progress) {
                showWaitDialog(false)
            }

            override fun onProgress(progress: Progress) {}
            override fun onError(progress: Progress) {
                dismissWaitDialog()
                Logger.e(progress.exception)
                if (isZip) {
                    FileUtils.deleteIfFile(file)
                }
                view?.onUploadError()
            }

            override fun onFinish(result: BaseResult<PostFileResult>, progress: Progress) {
                dismissWaitDialog()
                if (isZip) {
                    //文件删除
                    if (FileUtils.deleteIfFile(file)) {
                        Logger.d("删除成功")
                    } else {
                        Logger.e("删除失败")
                    }
                }
                // Passes the server's data and the local file's URI string to the view.
                view?.onUploadSuccess(result.data, file.toURI().toString())
            }

            override fun onRemove(progress: Progress) {
                dismissWaitDialog()
            }
        })
    }

    private val waitDialog: LoadDialog
        get() = mWaitDialog
}
