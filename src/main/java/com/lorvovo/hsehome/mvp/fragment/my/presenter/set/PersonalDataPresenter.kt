/*
 * Presenter for the personal data screen that turns user edits into JSON bodies for RetrofitApis
 * calls and reports results through view callbacks and toasts. Linking an account takes two steps:
 * fetchOauthInfo asks the server for the third-party account data, then passes that data as JSON
 * to bindOauth, which builds the bind request. Unbinding is a single call. Changing the avatar
 * also takes two steps: uploadAvatar sends the image through UploadHelper under a wait dialog, and
 * only a successful upload that returns data leads updateAvatar to save the returned file id.
 * Location, industries, classifications and gender each post one field to updateUserInfo,
 * serialized with the shared gson field.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.set

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lzy.okgo.model.Progress
import com.lzy.okserver.upload.UploadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.OauthQqSdkInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.OauthWxInfo
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.contract.photo.PersonalDataBasePresenter
import com.lorvovo.hsehome.view.LoadDialog
import okhttp3.ResponseBody

class PersonalDataPresenter(context: Context) : PersonalDataBasePresenter(context) {

    /**
     * Toasts only when the message is neither null nor empty, so a server reply without text shows
     * nothing.
     */
    private fun showMessage(message: String?) {
        if (!message.isNullOrEmpty()) {
            showToast(message!!)
        }
    }

    /**
     * 绑定微信和qq
     * @param type weixin,qq
     */
    private fun bindOauth(type: String, bindInfo: String) {
        // The map is keyed by server field names; a type other than qq or weixin leaves it empty,
        // and the request is still sent with the body {}.
        val params = HashMap<String, Any?>()
        if (type == "qq") {
            // For QQ, bindInfo holds the data object returned by fetchOauthInfo. The expiry goes
            // under expire_time, while nickname, gender and figureurl are fixed values rather than
            // read from that data.
            val qqInfo = gson.fromJson(bindInfo, OauthQqSdkInfo::class.java)
            params["appid"] = "YOUR_QQ_APP_ID"
            params["type"] = type
            params["openid"] = qqInfo.openid
            params["access_token"] = qqInfo.accessToken
            params["expire_time"] = qqInfo.expiresIn
            params["nickname"] = "未命名"
            params["gender"] = "男"
            params["figureurl"] = "default"
        } else if (type == "weixin") {
            // WeChat sends its expiry as expires_in, plus scope, refresh token and unionid, all
            // taken from the fetched data.
            val wxInfo = gson.fromJson(bindInfo, OauthWxInfo::class.java)
            params["appid"] = "YOUR_WECHAT_APP_ID"
            params["type"] = type
            params["openid"] = wxInfo.openid
            params["access_token"] = wxInfo.accessToken
            params["expires_in"] = wxInfo.expiresIn
            params["scope"] = wxInfo.scope
            params["refresh_token"] = wxInfo.refreshToken
            params["unionid"] = wxInfo.unionid
        }
        val json = gson.toJson(params)

        RetrofitApis.bindOauthBySession(json, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(t: BaseResult<Any>) {
                // Only a zero code notifies the view; the Boolean tells it which account was bound
                // (true for weixin, false for qq). The server message is toasted in both cases.
                if (t.codeIsZero()) {
                    view?.onBindSuccess(type == "weixin")
                }
                showToast(t.message)
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                Logger.d(e)
            }

        })
    }

    /**
     * 获取openid
     */
    override fun fetchOauthInfo(appid: String, uniqueid: String, type: String) {
        //当是qq的时候傳递token进去
        val targetToken = if (type == "qq") {
            // For QQ, uniqueid is a serialized OauthQqSdkInfo and only its access token is sent;
            // for any other type uniqueid is passed unchanged.
            val qqInfo = gson.fromJson(uniqueid, OauthQqSdkInfo::class.java)
            qqInfo.accessToken
        } else {
            uniqueid
        }
        RetrofitApis.getOauthInfo(appid, targetToken, type, object : MyObserver<ResponseBody>(contextRef?.get()) {
            override fun next(t: ResponseBody) {
                Logger.d(t)
                // The body is read as raw JSON rather than as BaseResult, and code is compared as
                // the string 0. A reply such as {"code":"0","data":{...}} goes on to binding,
                // while any other code toasts the message.
                val jsonObject = JsonParser().parse(t.string()).asJsonObject

                if (jsonObject.get("code").asString != "0") {
                    showToast(jsonObject.get("message").asString)
                } else {
                    val dataObj = jsonObject.get("data")
                    // The data object is serialized back to a string so that bindOauth can parse
                    // it into the QQ or WeChat info class.
                    val bindInfo = gson.toJson(dataObj.asJsonObject)

                    bindOauth(type, bindInfo)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                Logger.d(e)
            }

        })
    }

    /**
     * 解除微信和qq绑定
     */
    override fun unbindOauth(type: String, isWeixin: Boolean) {
        RetrofitApis.unBindOauth(type, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(t: BaseResult<Any>) {
                // isWeixin is passed through to the view only on a zero code; type is sent to the
                // server unchanged.
                if (t.codeIsZero()) {
                    view?.onUnbindSuccess(isWeixin)
                }
                showToast(t.message)
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                Logger.d(e)
            }

        })
    }

    /**
     * 上传头像成功后保存图片id
     */
    private fun updateAvatar(result: PostFileResult, filePath: String) {
        // Only the uploaded file's id is saved, as avatar_pic_id; for example, an id of 42 gives
        // the body {"avatar_pic_id":42}.
        val params = HashMap<String, Any?>()
        params["avatar_pic_id"] = result.id
        val json = gson.toJson(params)
        RetrofitApis.updateUserInfo(json, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(t: BaseResult<Any>) {
                // A non-zero code also tells the view that the avatar change failed, while a
                // network error only shows a toast and does not notify the view.
                if (t.codeIsZero()) {
                    showMessage(t.message)
                } else {
                    showMessage(t.message)
                    view?.onHeadIconUploadFail()
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

        })
    }

    fun setUploadingFlag(flag: Boolean) {

    }

    /**
     * Built from the constructor context on first access. hideWaitDialog reads isShowing, so
     * calling it also creates the dialog even if it was never shown.
     */
    private val waitDialog: LoadDialog by lazy {
        LoadDialog(context, context.getString(R.string.uploading))
    }

    private fun hideWaitDialog() {
        if (waitDialog.isShowing) waitDialog.dismiss()
    }

    private fun showUploadingDialog() {
        waitDialog.show()
        // The message is set again on every show, read through the current weak context reference.
        waitDialog.setShowMsg(contextRef?.get()?.getString(R.string.uploading)!!)
    }

    /**
     * 上传头像
     */
    override fun uploadAvatar(path: String) {
        // The upload key string is passed to UploadHelper unchanged, and path serves as the
        // listener tag. The dialog opens in onStart, and onError, onRemove and onFinish each close
        // it.
        UploadHelper().upload(contextRef?.get(), path, "hse_user_avatar_cover_r_pic",
                object : UploadListener<BaseResult<PostFileResult>>(path) {
                    override fun onError(progress: Progress) {
                        hideWaitDialog()
                        Logger.d(progress.exception)
                        view?.onHeadIconUploadFail()
                    }

                    // Removing the task only closes the dialog; the view is not told.
                    override fun onRemove(progress: Progress) {
                        hideWaitDialog()
                    }

                    override fun onFinish(result: BaseResult<PostFileResult>, progress: Progress) {
                        hideWaitDialog()
                        // The id is saved through updateAvatar only when the code is zero and the
                        // file result is non-null; a zero code without data toasts the photo
                        // failure string.
                        if (result.codeIsZero()) {
                            val resultData: PostFileResult? = result.data
                            if (resultData == null) {
                                showResToast(R.string.photo_upload_fail)
                            } else {
                                updateAvatar(resultData, path)
                            }
                        } else {
                            showToast(result.message)
                        }
                    }

                    override fun onProgress(progress: Progress) {

                    }

                    override fun onStart(progress: Progress) {
                        setUploadingFlag(false)
                        showUploadingDialog()
                    }
                })
    }

    override fun updateLocation(location: String?) {
        val params = HashMap<String, Any?>()
        // Gson drops null map values by default, so a null location produces the body {} rather
        // than {"location":null}.
        params["location"] = location
        val json = gson.toJson(params)
        RetrofitApis.updateUserInfo(json, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(t: BaseResult<Any>) {
                if (t.codeIsZero()) {
                    showMessage(t.message)
                } else {
                    showToast(t.message)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                Logger.d(e)
            }

        })
    }

    override fun updateIndustries(dataList: ArrayList<IndustryBean>) {
        val gson = Gson()
        val params = HashMap<String, Any?>()
        val arr = mutableListOf<Int>()
        // Each id is converted with toInt and sent as industry_records; for example, ids 3 and 7
        // give {"industry_records":[3,7]}, and an empty list sends [].
        dataList.forEach {
            arr.add(it.idstId.toInt())
        }
        params["industry_records"] = arr
        val json = gson.toJson(params)
        RetrofitApis.updateUserInfo(json, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(t: BaseResult<Any>) {
                if (t.codeIsZero()) {
                    showMessage(t.message)
                } else {
                    showToast(t.message)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                Logger.d(e)
            }

        })
    }

    override fun updateClassifications(dataList: ArrayList<ClassificationBean>) {
        val gson = Gson()
        val params = HashMap<String, Any?>()
        val arr = mutableListOf<Int>()
        // Same shape as updateIndustries: ids 5 and 9 give {"classification_records":[5,9]}.
        dataList.forEach {
            arr.add(it.clsId.toInt())
        }
        params["classification_records"] = arr
        val json = gson.toJson(params)
        RetrofitApis.updateUserInfo(json, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(t: BaseResult<Any>) {
                if (t.codeIsZero()) {
                    showMessage(t.message)
                } else {
                    showToast(t.message)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                Logger.d(e)
            }

        })
    }

    override fun updateGender(gender: Int) {
        val params = HashMap<String, Any?>()
        // The Int is sent as is; this presenter gives its values no meaning.
        params["gender"] = gender
        val json = gson.toJson(params)
        RetrofitApis.updateUserInfo(json, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(t: BaseResult<Any>) {
                if (t.codeIsZero()) {
                    showMessage(t.message)
                } else {
                    showToast(t.message)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                Logger.d(e)
            }

        })
    }

    /**
     * Shared serializer for OAuth data and request maps. It is read only from methods, so it is
     * already initialized when any request is built.
     */
    val gson = Gson()
}
