/*
 * Drives the company verification screen: uploading the business licence, submitting a
 * verification record, loading the existing verification data, and creating and joining a related
 * company. The upload path matches the certificate presenter: a lazily built wait dialog opens on
 * start and closes on finish, error or remove, and the view gets the server data plus the file
 * URI. Submitting and joining each send a Gson-serialised map. On code zero they fetch the session
 * again before telling the view it succeeded. A non-zero code shows the server message and reports
 * false. Transport errors are only logged, and the view is not told.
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
import com.lorvovo.hsehome.contract.photo.EnterpriseVerifyView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyEnterprise
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.view.LoadDialog
import java.io.File

class EnterpriseCertifiedPresenter(context: Context) : BasePresenter<EnterpriseVerifyView>(context) {

    /**
     * Created on first use and reused for every upload through showProgress and dismissWaitDialog.
     */
    private val mWaitDialog by lazy {
        LoadDialog(context, context.getString(R.string.uploading))
    }

    /**
     * Passes needCompress false, so the licence file is uploaded unchanged and kept on disk.
     */
    fun uploadBusinessLicence(path: String, fileType: Float) {
        uploadLicenceFile(path, false)
    }

    /**
     * 上传营业执照
     */
    private fun uploadLicenceFile(path: String, needCompress: Boolean) {
        val file = File(path)
        // The listener is bound to the File, so onFinish can return its URI with the server
        // result.
        UploadHelper().upload(contextRef?.get(), path, "hse_company_business_licence_file", object : UploadListener<BaseResult<PostFileResult>>(file) {
            override fun onError(progress: Progress) {
                dismissWaitDialog()
                Logger.e(progress.exception)
                // Deletion happens only when needCompress is true, on error as well as on finish.
                if (needCompress) {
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
                if (needCompress) {
                    if (FileUtils.deleteIfFile(file)) Logger.d("删除成功") else Logger.e("删除失败")
                }
                // The view receives the upload result data and a file: URI of the local file.
                view?.onUploadSuccess(t.data, file.toURI().toString())
            }
        }, "identity_01", false)
    }

    /**
     * 展示进度条，isCompressing true压缩图片阶段false上传阶段
     */
    private fun showProgress(isCompressing: Boolean) {
        mWaitDialog.show()
        if (isCompressing) {
            // The !! throws if the weak context reference has already been cleared.
            mWaitDialog.setShowMsg(contextRef?.get()?.getString(R.string.compressed)!!)
        } else {
            mWaitDialog.setShowMsg(contextRef?.get()?.getString(R.string.uploading)!!)
        }
    }

    /**
     * 关闭进度条
     */
    private fun dismissWaitDialog() {
        // This can be called from any callback, whether or not the dialog was ever shown.
        if (mWaitDialog.isShowing) {
            mWaitDialog.dismiss()
        }
    }


    /**
     * 提交实名认证所需信息
     */
    fun submitVerifyRecord(verifyEnterprise: VerifyEnterprise) {
        // The body has the form {"verify_code":"REAL","verify_data":{…}}, where verify_data is the
        // VerifyEnterprise as Gson serialises it.
        val map = HashMap<String, Any>()
        map["verify_code"] = "REAL"
        map["verify_data"] = verifyEnterprise
        val jsonStr = Gson().toJson(map)
        RetrofitApis.createVerifyRecord(jsonStr, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    // The view hears true only if this session fetch succeeds; after that the
                    // session is refreshed and event 23008 is posted. If the fetch fails, no view
                    // callback is made.
                    UserUtils.fetchSessionInfo(object : UserUtils.SessionInfoCallback {
                        override fun onResult(result: Boolean, sessionInfo: SessionInfoBean?) {
                            if (result) {
                                view?.onUpdateResult(true)
                                UserUtils.refreshSessionInfo()
                                EventBus.post(23008)
                            }
                        }
                    })
                } else {
                    // For a non-zero code the view gets false, and the server message is both
                    // shown and logged.
                    showToast(result.message)
                    view?.onUpdateResult(false)
                    Logger.e(result.message)
                }
            }

            // Network or parse failures are only logged; the view gets no callback.
            override fun error(e: Throwable) {
                Logger.e(e.localizedMessage)
            }
        })
    }

    /**
     * 获取实名认证信息
     */
    fun fetchVerifyEnterprise() {
        RetrofitApis.createVerifyEnterprise(object : MyObserver<BaseResult<VerifyEnterprise>>(contextRef?.get()) {
            override fun next(result: BaseResult<VerifyEnterprise>) {
                if (result.codeIsZero()) {
                    // On success the data goes straight to the view; otherwise only a toast is
                    // shown.
                    view?.showVerifyEnterprise(result.data)
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e.localizedMessage)
            }
        })
    }

    /**
     * 创建并加入关联公司
     * @param verifyEnterprise 本司信息
     * @param relateCompanyId 关联公司Id
     */
    fun joinRelatedCompany(verifyEnterprise: VerifyEnterprise, relateCompanyId: String) {
        val session = HashMap<String, Any?>()
        session["huid"] = UserUtils.getSessionInfo()?.tokenInfo?.huid.toString()
        // company_id is added only outside personal mode; in personal mode the key is absent from
        // the JSON.
        if (!UserUtils.isPersonalMode())
            session["company_id"] = UserUtils.getUserOrCompanyId()
        session["company_name"] = verifyEnterprise.companyName
        session["company_unique_code"] = verifyEnterprise.businessLicence
        session["company_identity_image_id"] = verifyEnterprise.businessLicencePicId
        // The target company id is sent as given, with no check in this method.
        session["relate_target_company_id"] = relateCompanyId
        val jsonStr = Gson().toJson(session)
        RetrofitApis.createAndJoinInRelateCompany(jsonStr, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    // As in submitVerifyRecord, the view hears true only after a successful
                    // session fetch, but here there is no refreshSessionInfo call and no event.
                    UserUtils.fetchSessionInfo(object : UserUtils.SessionInfoCallback {
                        override fun onResult(result: Boolean, sessionInfo: SessionInfoBean?) {
                            if (result)
                                view?.onUpdateResult(true)
                        }
                    })
                } else {
                    // For a non-zero code the server message is shown, the view gets false, and
                    // the message is logged.
                    showToast(result.message)
                    view?.onUpdateResult(false)
                    Logger.e(result.message)
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e.localizedMessage)
            }
        })
    }
}
