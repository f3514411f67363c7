/*
 * Presenter for a personal certification screen that sends expert verification, profile and
 * person-info changes to the server through RetrofitApis and reports results to the attached
 * PersonCertView. It also downloads a template document with OkDownload and uploads files through
 * UploadHelper. Both transfers share one lazily built LoadDialog. The download path writes the
 * active task tag into downloadKey when the task starts, so progress updates reach the dialog only
 * for that tag. Server replies with a zero code lead to view callbacks, session or profile
 * caching, or an EventBus post, and non-empty server messages are shown as toasts.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.set

import android.content.Context
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import com.lzy.okgo.request.GetRequest
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.lzy.okserver.upload.UploadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.contract.photo.PersonCertView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionUserInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.UserProfileInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.ExtraDownloadBean
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.LoadDialog
import java.io.File
import org.json.JSONObject

class PersonCertPresenter(content: Context) : BasePresenter<PersonCertView>(content) {
    private val gson = Gson()
    /**
     * Tag of the download whose progress the dialog should show. It stays empty until a download's
     * onStart stores its tag through setDownloadKey.
     */
    private var downloadKey = ""
    /**
     * Built on first use from the context reference, with the uploading text as its first message.
     * The download and upload paths reuse this one dialog and change its message before each
     * transfer.
     */
    private val waitDialog: LoadDialog by lazy {
        LoadDialog(contextRef?.get(),contextRef?.get()?.getString(R.string.uploading))
    }

    private fun updateDownloadProgress(progress: Progress, downloadKey: String) {
        try {
            // Progress is drawn only while the dialog is visible and the update belongs to the tag
            // stored in downloadKey, so progress from a different task is ignored.
            if(waitDialog?.isShowing == true && this.downloadKey == downloadKey) {
                // The fraction becomes a whole percent by truncation, so 0.437 becomes 43.
                waitDialog.setDownloadProgress((progress.fraction * 100).toInt())
            }
        }catch (e:Exception){}

    }

    private fun setViewLoading(isSuc:Boolean){
        // Despite its name, this only forwards the flag to the view. Expert submission passes
        // true, while update and delete pass false.
        view?.onSubmitSuccess(isSuc)
    }

    private fun dismissWaitDialog() {
        if (waitDialog.isShowing) {
            waitDialog.dismiss()
        }
    }
    /**
     * Same as dismissWaitDialog, but any exception thrown while dismissing is swallowed. The
     * download callbacks use this version.
     */
    private fun dismissWaitDialogSafely() {
        try {
            if (waitDialog.isShowing) {
                waitDialog.dismiss()
            }
        }catch (e:Exception){ }

    }
    private fun showUploadDialog() {
        waitDialog?.show()
        waitDialog?.setShowMsg(contextRef?.get()?.getString(R.string.uploading)!!)
    }
    private fun showDownloadDialog() {
        try {
            waitDialog?.show()
            waitDialog?.setShowMsg(contextRef?.get()?.getString(R.string.downloading)!!)
        }catch (e:Exception){ }

    }
    /**
     * 安全专家提交
     */
    fun submitExpertVerify(hashMap: HashMap<String, Any>) {
        // These two entries overwrite any values the caller put under the same keys before the map
        // is serialized with Gson.
        hashMap["verify_code"] = "EXPERT"
        hashMap["is_partial"] = "1"
        val commit = gson.toJson(hashMap)

        RetrofitApis.createVerifyRecord(
            commit,
            object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                override fun next(t: BaseResult<Any>) {
                    val isSuc = t.codeIsZero()
                    // The session info is refreshed before the view hears of the success.
                    if (isSuc) {
                        UserUtils.refreshSessionInfo()
                        setViewLoading(true)
                    }

                    // Any non-empty server message is toasted whether or not the code was zero.
                    if(t.message.isNotEmpty()){
                        showToast(t.message)
                    }
                }

                override fun error(e: Throwable) {
                    showToast(e.message.toString())
                }
            })
    }
    fun submitProfile(hashMap: HashMap<String, Any>,isEdit:Boolean){
        // Unlike the other submit methods, this one serializes with JSONObject instead of Gson.
        Logger.d(JSONObject(hashMap))
        // A new profile goes to createUserProfileV2, and an edit goes to createVerifyRecordV2.
        // Both post the same event on success.
        if(!isEdit){
            RetrofitApis.createUserProfileV2(JSONObject(hashMap).toString(),object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                override fun next(t: BaseResult<Any>) {
                    if(t.codeIsZero()){
                        EventBus.post(23006)
                    }

                    if(t.message.isNotEmpty()){
                        showToast(t.message)
                    }
                }
                override fun error(e: Throwable) {
                    showToast(e.message.toString())
                }
            })
        }else{
            RetrofitApis.createVerifyRecordV2(JSONObject(hashMap).toString(),object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                override fun next(t: BaseResult<Any>) {
                    if(t.codeIsZero()){
                        EventBus.post(23006)
                    }

                    if(t.message.isNotEmpty()){
                        showToast(t.message)
                    }
                }
                override fun error(e: Throwable) {
                    showToast(e.message.toString())
                }
            })
        }
    }
    fun updatePersonInfo(action:String, hashMap:HashMap<String,Any>, ovrId:String? =""){
        hashMap["action"] = action
        // An explicit ovrId is used as given. An empty string, which is the default, falls back to
        // the last expert record id in the session info. Passing null leaves ovr_id out of the
        // map.
        ovrId?.let {
            if (it.isEmpty()) {
                val sessionInfo = UserUtils.getSessionInfo()
                val lastExpertId =
                    sessionInfo?.userInfo?.verifyList?.EXPERT?.lastOvrId

                hashMap["ovr_id"] = lastExpertId.toString()
            }else{
                hashMap["ovr_id"] = it
            }
        }
        val commit = gson.toJson(hashMap)
        RetrofitApis.updatePersonInfo(commit,object : MyObserver<BaseResult<Any>>(contextRef?.get(),true) {
            override fun error(e: Throwable) {
                showToast(e.message.toString())
            }
            override fun next(t: BaseResult<Any>) {
                // On success the view receives false. On failure the server message is toasted.
                if(t.codeIsZero()){
                    setViewLoading(false)
                }else{
                    showToast(t.message)
                }
            }
        })
    }

    fun deletePersonInfo(sid:String,hashMap:HashMap<String,Any>){
        // The record id always comes from the session's last expert id, so any ovr_id the caller
        // already put in the map is replaced.
        val sessionInfo = UserUtils.getSessionInfo()
        val lastExpertId =
            sessionInfo?.userInfo?.verifyList?.EXPERT?.lastOvrId

        hashMap["ovr_id"] = lastExpertId.toString()

        val commit = gson.toJson(hashMap)


        RetrofitApis.deletePersonInfo(sid,commit,object : MyObserver<BaseResult<Any>>(contextRef?.get(),true) {

            override fun next(t: BaseResult<Any>) {
                val isSuc = t.codeIsZero()
                if (isSuc) {
                    setViewLoading(false)
                }
                if(t.message.isNotEmpty()){
                    showToast(t.message)
                }
            }

            override fun error(e: Throwable) {
            }
        })
    }
    /**
     * 下载简历模板
     */
    fun downloadFile(url: String = "https://files.example/doc/示例平台专家简历模板.docx",showOpen:Boolean = true) {
        // With the default arguments this fetches the template document and then asks the view to
        // open it.
        val request: GetRequest<File> = OkGo.get(url)
        val downloadKey = System.currentTimeMillis().toString()
        val extraDownloadBean = ExtraDownloadBean(downloadKey, "示例平台专家简历模板.docx", "docx","resumeAttachment", "", url, UserUtils.getSessionInfo()?.userInfo?.huid.toString(),"USER")
        // The folder is the separator followed by the user type and the user id. For example, type
        // USER and id 42 give "/USER42". That path is then resolved under the app's external files
        // directory.
        val folder = File.separator + extraDownloadBean.userType + extraDownloadBean.userId
        // Adding the current time makes each call's tag unique, so repeated calls register
        // separate download tasks instead of reusing one.
        val myTag = folder + url + System.currentTimeMillis()
        // The dialog is shown before the request is queued, so it is already visible when the
        // first progress update arrives.
        showDownloadDialog()
        OkDownload.request(myTag, request)
            .priority(100)

            .extra1(extraDownloadBean)
            .folder(contextRef?.get()?.getExternalFilesDir(folder)?.absolutePath)
            .save()
            .register(object : DownloadListener(myTag) {
                override fun onStart(progress: Progress?) {
                    // Storing the tag here points updateDownloadProgress at this newest task.
                    setDownloadKey(myTag)
                }

                override fun onProgress(progress: Progress) {
                    updateDownloadProgress(progress, myTag)
                }

                override fun onError(progress: Progress) {
                    Logger.d(progress.exception)

                    showResToast(R.string.download_fail_retry)
                    dismissWaitDialogSafely()
                }

                override fun onFinish(file: File, progress: Progress) {
                    dismissWaitDialogSafely()
                    // When showOpen is true the saved file path goes to the view for opening.
                    // Otherwise the user only sees a success toast.
                    if(showOpen){
                        view?.openFile(progress.filePath)
                    }else{
                        showResToast(R.string.download_file_suc)
                    }

                }

                override fun onRemove(progress: Progress) {
                    dismissWaitDialogSafely()
                }

            })
            .start()
    }
    fun loadSaferPersonInfo(uid: String){
        // The server call carries the fixed arguments "relation" and "user_self" along with the
        // uid. Success passes the returned data to the view, and any other code toasts the
        // message.
        RetrofitApis.getSaferPersonInfo(uid,"relation","user_self",object : MyObserver<BaseResult<SessionUserInfo>>(contextRef?.get()) {
            override fun next(t: BaseResult<SessionUserInfo>) {
                if(t.codeIsZero()){
                    view?.showSaferPersonInfo(t.data)
                }else{
                    showToast(t.message)
                }
            }
            override fun error(e: Throwable) {
            }
        })
    }
    fun loadUserProfile(){
        RetrofitApis.getUserProfileV2(object : MyObserver<BaseResult<UserProfileInfo>>(contextRef?.get()) {
            override fun next(t: BaseResult<UserProfileInfo>) {
                if(t.codeIsZero()){
                    // The profile is cached in UserUtils before the view shows it.
                    UserUtils.setUserProfileInfo(t.data)
                    view?.showUserProfile(t.data)
                }

                if(t.message.isNotEmpty()){
                    showToast(t.message)
                }
            }
            override fun error(e: Throwable) {
            }
        })
    }
    /**
     * 上传文件
     */
    fun uploadFile(filePath: String?,fileComment:String,current:Boolean?=true) {
        // A null path is passed to the helper as an empty string.
        UploadHelper().upload(contextRef?.get(),filePath ?: "",fileComment,object : UploadListener<BaseResult<PostFileResult>>(filePath) {
            override fun onFinish(t: BaseResult<PostFileResult>, progress: Progress) {
                dismissWaitDialog()
                view?.onUploadSuccess(t.data)
            }

            override fun onError(progress: Progress) {
                dismissWaitDialog()
                Logger.d(progress.exception)
                view?.onUploadFail()
            }

            override fun onProgress(progress: Progress) {
            }

            override fun onRemove(progress: Progress) {
                dismissWaitDialog()
            }

            override fun onStart(progress: Progress) {
                // The upload dialog appears only when the transfer starts. It is dismissed on
                // finish, error or removal.
                showUploadDialog()
            }
        },if(current == true) "identity_01" else null,false)
    }

    /**
     * Called from the download listener's onStart with the task tag.
     */
    fun setDownloadKey(key: String) {
        downloadKey = key
    }

}
