/*
 * Uploads a company logo image and updates the company's classification, industry and
 * business-industry lists on the server, copying each accepted change into the locally stored
 * session. uploadCompanyLogo sends the file through UploadHelper while a shared, lazily built
 * LoadDialog is shown. On a good result it does one of two things: when
 * AppSettings.contentStrictMode is "2" it writes the new picture id and url into the local company
 * profile and posts event 23007; otherwise it sends the id to the server via updateCompanyLogo.
 * Each update builds a one-key map, turns it into JSON with Gson and posts it with
 * RetrofitApis.updateCompany. Only a zero result code changes the session, and the server message
 * is toasted either way.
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
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.contract.photo.RetryListener
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.ClassificationRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.IndustryRecordItem
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.LoadDialog

class EnterpriseInfoPresenter(context: Context) : BasePresenter<RetryListener>(context) {

    /**
     * Built on first use, so a presenter that never uploads never creates the dialog; the show and
     * dismiss paths share this one instance.
     */
    private val waitDialog: LoadDialog by lazy{
        LoadDialog(context,context.getString(R.string.uploading))
    }

    /**
     * Guards dismiss so onRemove, onError and onFinish can each call it without knowing whether
     * the dialog is up.
     */
    private fun dismissWaitDialog(){
        if (waitDialog.isShowing){
            waitDialog.dismiss()
        }
    }

    /**
     * isCompress only picks the message text, read through contextRef; every call in this class
     * passes false, so the uploading text is shown.
     */
    private fun showProgressDialog(isCompress: Boolean) {
        waitDialog.show()
        if (isCompress) {
            waitDialog.setShowMsg(contextRef?.get()?.getString(R.string.compressed)!!)
        } else {
            waitDialog.setShowMsg(contextRef?.get()?.getString(R.string.uploading)!!)
        }
    }


    /**
     * Sends the uploaded picture id as company_logo_pic_id; on code zero the session's companyInfo
     * takes the same id and url, so the local profile matches what the server accepted.
     */
    private fun updateCompanyLogo(data: PostFileResult,filePath: String){
        val body = HashMap<String, Any?>().apply {
            set("company_logo_pic_id", data.id)
        }.let { Gson().toJson(it) }
        RetrofitApis.updateCompany(body,object : MyObserver<BaseResult<Any>>(contextRef?.get()){
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()){
                    // The ?.apply chain makes the field writes a no-op when the session or
                    // companyInfo is null, while updateSessionInfo is still called with whatever
                    // getSessionInfo returned.
                    UserUtils.updateSessionInfo(UserUtils.getSessionInfo()?.apply {
                        companyInfo?.companyLogoPicId = data.id
                        companyInfo?.companyLogoPicUrl = data.url
                    })
                } else {
                    // A non-zero code asks the view to offer a retry, and the message toast below
                    // still runs.
                    view?.showRetry()
                }
                showMessageToast(result.message)
            }
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }

    /**
     * Sends the chosen classifications as a list of integer ids under classification_records: two
     * beans with clsId 3 and 7 become [3,7].
     */
    fun updateClassificationRecords(dataList: ArrayList<ClassificationBean>){
        val body = HashMap<String, Any?>().apply {
            set("classification_records", dataList.map { it.clsId.toInt()} )
        }.let { Gson().toJson(it) }
        RetrofitApis.updateCompany(body,object : MyObserver<BaseResult<Any>>(contextRef?.get()){
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()){
                    UserUtils.updateSessionInfo(UserUtils.getSessionInfo()?.apply {
                        // The session keeps both id and name, rebuilt from the same dataList that
                        // was sent, so the local copy matches the request.
                        companyInfo?.classificationRecords = dataList.map {
                            ClassificationRecordItem(it.clsId,it.name)
                        } as MutableList<ClassificationRecordItem>
                    })
                }
                showMessageToast(result.message)
            }
            // Network errors are dropped here: no toast, no view call and no session change.
            override fun error(e: Throwable) {}
        })
    }

    /**
     * Same flow as updateClassificationRecords, but uses idstId and the industry_records key.
     */
    fun updateIndustryRecords(dataList: ArrayList<IndustryBean>){
        val body = HashMap<String, Any?>().apply {
            set("industry_records", dataList.map { it.idstId.toInt()} )
        }.let { Gson().toJson(it) }
        RetrofitApis.updateCompany(body,object : MyObserver<BaseResult<Any>>(contextRef?.get()){
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()){
                    UserUtils.updateSessionInfo(UserUtils.getSessionInfo()?.apply {
                        companyInfo?.industryRecords= dataList.map {
                            IndustryRecordItem(it.idstId,it.name)
                        } as MutableList<IndustryRecordItem>
                    })
                }
                showMessageToast(result.message)
            }
            override fun error(e: Throwable) {}
        })
    }

    /**
     * Differs from updateIndustryRecords only in the key business_industry_records and the target
     * field businessIndustryRecords, so the two industry lists are kept apart.
     */
    fun updateBusinessIndustryRecords(dataList: ArrayList<IndustryBean>){
        val body = HashMap<String, Any?>().apply {
            set("business_industry_records", dataList.map { it.idstId.toInt()} )
        }.let { Gson().toJson(it) }
        RetrofitApis.updateCompany(body,object : MyObserver<BaseResult<Any>>(contextRef?.get()){
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()){
                    UserUtils.updateSessionInfo(UserUtils.getSessionInfo()?.apply {
                        companyInfo?.businessIndustryRecords= dataList.map {
                            IndustryRecordItem(it.idstId,it.name)
                        } as MutableList<IndustryRecordItem>
                    })
                }
                showMessageToast(result.message)
            }
            override fun error(e: Throwable) {}
        })
    }

    fun uploadCompanyLogo(filePath: String){
        UploadHelper().apply {
            upload(contextRef?.get(),filePath,"hse_company_logo_pic",object : UploadListener<BaseResult<PostFileResult>>(filePath) {
                override fun onStart(p: Progress) {
                    showProgressDialog(false)
                }

                override fun onRemove(progress: Progress) {
                    dismissWaitDialog()
                    return Unit
                }

                override fun onProgress(p: Progress) {  }

                // An upload failure hides the dialog, logs the exception and asks the view to
                // offer a retry.
                override fun onError(p: Progress) {
                    dismissWaitDialog()
                    Logger.d(p.exception)
                    view?.showRetry()
                }

                override fun onFinish(result: BaseResult<PostFileResult>, p: Progress) {
                    dismissWaitDialog()
                    // Checks run in order: a non-zero code shows the server message, a zero code
                    // with no data shows the photo-upload-fail text, and only then is the logo
                    // applied.
                    if (!result.codeIsZero()){
                        showMessageToast(result.message)
                        return
                    }
                    val resultData = result.data
                    if (resultData == null){
                        showResToast(R.string.photo_upload_fail)
                        return
                    }
                    // In mode "2" nothing is sent to the server from here; only the locally held
                    // company profile changes, and event 23007 is posted. Any other mode saves the
                    // logo at once through updateCompanyLogo.
                    if (AppSettings.contentStrictMode == "2"){
                        UserUtils.getCompanyProfile()?.companyLogoPicId = resultData.id
                        UserUtils.getCompanyProfile()?.companyLogoPicUrl = resultData.url
                        EventBus.post(23007)
                    } else {
                        updateCompanyLogo(resultData,filePath)
                    }
                    return Unit
                }
            })

        }
    }
}
