/*
 * Handles agency verification for a VerifyAgencyView. It loads an existing verification record,
 * submits a filled-in record as JSON, and uploads a file under the
 * hse_company_business_licence_file field. Uploads go through UploadHelper, and the listener
 * callbacks open and close one shared wait dialog. A successful submit first fetches session info;
 * its callback then marks the view loading, refreshes the session and posts an event on EventBus.
 * Failures are logged through Logger. For submits and uploads, failures also release the view
 * through onLoading(false) or onComplete.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.set

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.Progress
import com.lzy.okserver.upload.UploadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.contract.photo.VerifyAgencyView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyAgency
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.view.LoadDialog
import java.io.File

class AgencyCertifiedPresenter(context: Context): BasePresenter<VerifyAgencyView>(context) {

    /**
     * Built on first access and then shared by every upload, so the dialog is created only once
     * per presenter.
     */
    private val mWaitDialog:LoadDialog by lazy { LoadDialog(context, context.getString(R.string.uploading)) }

    /**
     * Checks isShowing first, so onError, onFinish and onRemove can all call it whether or not the
     * dialog is up.
     */
    private fun dismissWaitDialog(){
        if (mWaitDialog.isShowing)mWaitDialog.dismiss()
    }

    fun fetchAgencyVerify(){
        RetrofitApis.createVerifyAgency(object : MyObserver<BaseResult<VerifyAgency>>(contextRef?.get()) {
            override fun next(result: BaseResult<VerifyAgency>) {
                if (result.codeIsZero()){
                    view?.showAgency(result.data)
                }else{
                    showToast(result.message)
                    Logger.e(result.message)
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e.localizedMessage)
            }
        })
    }

    /**
     * Wraps the record in a map with a fixed verify_code and serialises it with Gson. The request
     * body is therefore a JSON object whose verify_data key holds the record's fields.
     */
    fun submitVerify(verifyAgency: VerifyAgency){
        val gson = Gson()
        val data = HashMap<String,Any>()
        data["verify_code"] = "HSE"
        data["verify_data"] = verifyAgency
        val jsonStr = gson.toJson(data)

        RetrofitApis.createVerifyRecord(jsonStr, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()){
                    // On success the session is fetched before the view is told anything. The
                    // callback runs the same steps whether or not that fetch succeeded.
                    UserUtils.fetchSessionInfo(object:UserUtils.SessionInfoCallback{
                        override fun onResult(success: Boolean, bean: SessionInfoBean?) {
                            view?.onLoading(true)
                            UserUtils.refreshSessionInfo()
                            EventBus.post(23008)
                        }
                    })
                }else{
                    showToast(result.message)
                    Logger.e(result.message)
                    view?.onLoading(false)
                }
            }

            // A failed request only logs, with no toast, and ends the view's loading state.
            override fun error(e: Throwable) {
                Logger.e(e.localizedMessage)
                view?.onLoading(false)
            }
        })

    }

    /**
     * Uploads the file at path and keeps the local copy, because deleteAfterSuccess is passed as
     * false.
     */
    fun uploadPhoto(path: String, ratio: Float) {
        uploadFile(path,false)
    }


    /**
     * Shows the shared dialog and sets its message to either the compressed string or the
     * uploading string. Both strings are read through contextRef.
     */
    private fun showProgressMessage(isCompress:Boolean){
        mWaitDialog.show()
        if (isCompress){
            mWaitDialog.setShowMsg(contextRef?.get()?.getString(R.string.compressed)!!)
        }else{
            mWaitDialog.setShowMsg(contextRef?.get()?.getString(R.string.uploading)!!)
        }
    }

    /**
     * Creates a new UploadHelper on each call. It is given the context, the file path, the form
     * field name, a listener that closes the dialog on error, finish or removal, and a fixed tag
     * string.
     */
    private fun uploadFile(originFilePath:String,deleteAfterSuccess:Boolean){
        val originFile = File(originFilePath)
        val type = object : TypeToken<BaseResult<PostFileResult>>(){}.type
        val uploadHelper = UploadHelper()
        uploadHelper.upload(contextRef?.get(), originFilePath,"hse_company_business_licence_file", object :
            UploadListener<BaseResult<PostFileResult>>(originFile) {

            override fun onStart(progress: Progress) {
                showProgressMessage(false)
            }

            override fun onProgress(progress: Progress) {
            }


            // On error the file is deleted only when deleteAfterSuccess is set, and onComplete is
            // sent so the view leaves its waiting state.
            override fun onError(progress: Progress) {
                dismissWaitDialog()
                Logger.e(progress.exception)
                if (deleteAfterSuccess)FileUtils.deleteIfFile(originFile)
                view?.onComplete()
            }

            // Deletion happens before the result code is checked, so with deleteAfterSuccess the
            // local file is removed even when the server rejects the upload. Only a zero code
            // passes the returned data and the file's URI string to onFileUploaded.
            override fun onFinish(result: BaseResult<PostFileResult>, progress: Progress) {
                dismissWaitDialog()
                if (deleteAfterSuccess){
                    if (FileUtils.deleteIfFile(originFile)){
                        Logger.d("删除成功")
                    }else{
                        Logger.e("删除失败")
                    }
                }
                if (result.codeIsZero()){
                    view?.onFileUploaded(result.data,originFile.toURI().toString())
                }else{
                    showToast(result.message)
                    Logger.e(result.message)
                    view?.onComplete()
                }
            }

            override fun onRemove(progress: Progress) {
                dismissWaitDialog()
            }

        },"identity_01", false)
    }
}
