/*
 * Uploads company certificate files and saves the company's certificate record list for a
 * PostFileView. An upload goes through UploadHelper with a listener that opens the shared wait
 * dialog on start, closes it on finish, error or remove, and then reports the outcome to the view.
 * Saving works on a copy of the session's record list: it applies one add, replace or remove,
 * sends the whole list to updateCompany, and refreshes the local session only when the server
 * returns code zero.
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
import com.lorvovo.hsehome.contract.photo.PostFileView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.CertificateRecordItem
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.view.LoadDialog
import java.io.File

class EnterpriseCertificatePresenter(context: Context): BasePresenter<PostFileView>(context){

    /**
     * Built on first use and shared by all uploads; only showProgress and dismissWaitDialog touch
     * it.
     */
    private val mWaitDialog by lazy {
        LoadDialog(context, context.getString(R.string.uploading))
    }

    /**
     * 上传资质文件
     */
    private fun uploadRecordFile(path: String, needCompress: Boolean){
        val file = File(path)
        // The listener keeps the File, so onFinish can hand the view both the server data and the
        // local file's URI.
        UploadHelper().upload(contextRef?.get(),path,"hh_company_certificate_record_file", object :UploadListener<BaseResult<PostFileResult>>(file){
            override fun onError(progress: Progress) {
                dismissWaitDialog()
                Logger.e(progress.exception)
                // When needCompress is true, the file at path is deleted after an error just as
                // after a finish.
                if(needCompress){
                    FileUtils.deleteIfFile(file)
                }
                view?.onUploadFailed()
            }

            override fun onRemove(progress: Progress) {
                dismissWaitDialog()
            }

            override fun onStart(progress: Progress) {
                showProgress(false)
            }

            override fun onProgress(progress: Progress) {
            }

            override fun onFinish(t: BaseResult<PostFileResult>, progress: Progress) {
                dismissWaitDialog()
                if(needCompress){
                    if(FileUtils.deleteIfFile(file)) Logger.d("删除成功") else Logger.e("删除失败")
                }
                // The second argument is the file's URI string, e.g. /sdcard/a.jpg becomes
                // file:/sdcard/a.jpg.
                view?.onUploadSuccess(t.data,file.toURI().toString())
            }
        },"identity_01", false)
    }

    /**
     * 展示进度条，isCompressing true压缩图片阶段false上传阶段
     */
    private fun showProgress(isCompressing: Boolean){
        mWaitDialog.show()
        // The !! throws if the context reference has been cleared before this runs.
        if (isCompressing){
            mWaitDialog.setShowMsg(contextRef?.get()?.getString(R.string.compressed)!!)
        }else{
            mWaitDialog.setShowMsg(contextRef?.get()?.getString(R.string.uploading)!!)
        }
    }

    /**
     * 关闭进度条
     */
    private fun dismissWaitDialog(){
        // The isShowing check lets any listener callback call this, even onRemove arriving before
        // onStart ever showed the dialog.
        if (mWaitDialog.isShowing){
            mWaitDialog.dismiss()
        }
    }

    /**
     * 保存添加或修改的企业资质证书信息
     */
    fun saveCertificateRecord(item: CertificateRecordItem, action: Int, index:Int){
        // 在副本上修改
        val certificateRecords = (UserUtils.getSessionInfo()?.companyInfo?.certificateRecords as java.util.ArrayList<CertificateRecordItem>).clone() as ArrayList<CertificateRecordItem>
        // Action 1 appends, 2 replaces the item at index, and any other value removes at index;
        // e.g. with 3 records, action 2 and index 1 replaces the second. Index must lie in range
        // for replace and remove, or an IndexOutOfBoundsException is thrown.
        when(action){
            1->{ // 添加
                certificateRecords.add(item)
            }

            2->{ // 修改
                certificateRecords[index]=item
            }

            else->{ // 删除
                certificateRecords.removeAt(index)
            }
        }

        // The full updated list is sent under certificate_records, so the server receives the
        // whole list rather than just the change.
        val session = HashMap<String,Any>()
        session["certificate_records"]=certificateRecords
        RetrofitApis.updateCompany(Gson().toJson(session),object :MyObserver<BaseResult<Any>>(contextRef?.get()){
            override fun next(result: BaseResult<Any>) {
                // A toast with the server message follows in both branches.
                if (result.codeIsZero()){
                    UserUtils.refreshSessionInfo()
                    view?.onUpdateResult(true)
                }else{
                    view?.onUpdateResult(false)
                }
                showToast(result.message)
            }

            override fun error(e: Throwable) {
            }
        })
    }

    /**
     * 上传资质证书
     */
    fun uploadCertificateFile(path: String, mediaType: Float){
        // Delegates with needCompress false, so the chosen file is uploaded as is and is not
        // deleted afterwards.
        uploadRecordFile(path,false)
    }

}
