/*
 * Changes the user's profile and links QQ or WeChat accounts for a view. Each profile change
 * becomes a one-key map that Gson turns into JSON and sends through RetrofitApis.updateUserInfo.
 * On a zero code the server message is toasted only if it is non-empty; otherwise it is always
 * toasted. Changing the avatar takes two steps: uploadAvatar uploads the file with a wait dialog,
 * then updateAvatar sends the returned file id. Binding also takes two steps: fetchOauthInfo gets
 * token data from the server, then bindOauth builds a body for that type and posts it.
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
import com.lorvovo.hsehome.contract.photo.PersonalDataBasePresenter
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.OauthQqSdkInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.OauthWxInfo
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.LoadDialog
import okhttp3.ResponseBody

class PersonalDataNewPresenter(context: Context) : PersonalDataBasePresenter(context) {

    /**
     * Shared Gson for most request bodies and for parsing the OAuth JSON; updateClassifications
     * and updateIndustries create their own instance instead.
     */
    val mGson = Gson()

    private val waitDialog by lazy { LoadDialog(context, context.getString(R.string.uploading)) }

    private fun dismissWaitDialog() {
        //隐藏上传等待框
        if (waitDialog.isShowing) {
            waitDialog.dismiss()
        }
    }

    private fun showWaitDialog() {
        //显示上传等待框
        waitDialog.show()
        waitDialog.setShowMsg(contextRef?.get()?.getString(R.string.uploading)!!)
    }

    override fun uploadAvatar(filePath: String) {

        UploadHelper().upload(contextRef?.get(), filePath, "hse_user_avatar_cover_r_pic", object : UploadListener<BaseResult<PostFileResult>>(filePath) {
            override fun onFinish(result: BaseResult<PostFileResult>, progress: Progress) {
                dismissWaitDialog()
                // A zero code with null data still counts as a failure and shows the
                // photo-upload-fail toast; only a zero code with data goes on to the profile
                // update.
                if (result.codeIsZero()) {
                    if (result.data == null) {
                        showResToast(R.string.photo_upload_fail)
                    } else {
                        updateAvatar(result.data, filePath)
                    }
                } else {
                    showToast(result.message)
                }

            }

            override fun onError(progress: Progress) {
                dismissWaitDialog()
                Logger.d(progress.exception)
                view?.onHeadIconUploadFail()
            }

            override fun onProgress(progress: Progress) {

            }

            override fun onStart(progress: Progress) {
                setLoading(false)

                showWaitDialog()
            }

            override fun onRemove(progress: Progress) {
                dismissWaitDialog()
            }
        })
    }

    /**
     * Sends {"avatar_pic_id": id} built from the uploaded file's result, and it runs only after a
     * successful upload in uploadAvatar.
     */
    private fun updateAvatar(result: PostFileResult, filePath: String) {
        val map = HashMap<String, Any?>()
        map.put("avatar_pic_id", result.id)
        RetrofitApis
                .updateUserInfo(mGson.toJson(map), object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                    override fun next(result: BaseResult<Any>) {
                        if (result.codeIsZero()) {
                            // On success the message is shown only when it is not empty.
                            toastIfNotEmpty(result.message)
                        } else {
                            showToast(result.message)
                            // The view hears about the avatar only on failure; success just toasts
                            // any non-empty message.
                            view?.onHeadIconUploadFail()
                        }
                    }

                    override fun error(e: Throwable) {
                        showResToast(R.string.load_data_fail)
                    }
                })
    }

    private fun toastIfNotEmpty(message: String?) {
        if (!message.isNullOrEmpty()) {
            showToast(message)
        }
    }

    override fun updateClassifications(dataList: ArrayList<ClassificationBean>) {
        val gson = Gson()
        val map = HashMap<String, Any?>()
        // Each clsId is converted to Int, so values 3 and 7 give {"classification_records":[3,7]},
        // and an empty list sends an empty array.
        val collection = dataList.map { it.clsId.toInt() }
        map.put("classification_records", collection)

        RetrofitApis.updateUserInfo(gson.toJson(map), object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    toastIfNotEmpty(result.message)
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }

    override fun updateGender(gender: Int) {
        val map = HashMap<String, Any?>()
        // The gender Int is sent as a JSON number, for example {"gender":1}.
        map.put("gender", gender)

        RetrofitApis.updateUserInfo(mGson.toJson(map), object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    toastIfNotEmpty(result.message)
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }

    override fun updateIndustries(dataList: ArrayList<IndustryBean>) {
        val gson = Gson()
        val map = HashMap<String, Any?>()
        val collection = dataList.map { it.idstId.toInt() }
        map.put("industry_records", collection)

        RetrofitApis.updateUserInfo(gson.toJson(map), object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    toastIfNotEmpty(result.message)
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }

    override fun updateLocation(location: String?) {
        val map = HashMap<String, Any?>()
        // With default Gson settings a null map value is left out, so a null location sends "{}".
        map.put("location", location)

        RetrofitApis.updateUserInfo(mGson.toJson(map), object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    toastIfNotEmpty(result.message)
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }

    override fun fetchOauthInfo(appid: String, uniqueid: String, type: String) {

        // For "qq", uniqueid must be the JSON of OauthQqSdkInfo and only its accessToken is sent;
        // every other type sends uniqueid unchanged.
        RetrofitApis.getOauthInfo(appid,
                if (type == "qq") {
                    mGson.fromJson<OauthQqSdkInfo>(uniqueid, OauthQqSdkInfo::class.java).accessToken
                } else {
                    uniqueid
                },
                type,
                object : MyObserver<ResponseBody>(contextRef?.get()) {
                    override fun error(e: Throwable) {
                        showResToast(R.string.load_data_fail)
                        Logger.d(e)
                    }

                    override fun next(result: ResponseBody) {
                        Logger.d(result)
                        // The raw body is parsed by hand instead of as BaseResult; on success the
                        // "data" object is serialized back to a string, and bindOauth parses it
                        // again according to type.
                        val resultJsonObj = JsonParser().parse(result.string()).asJsonObject

                        // The code is read with asString, so a numeric 0 in the JSON also matches
                        // "0".
                        when (resultJsonObj.get("code").asString) {
                            "0" -> {
                                //获取成功
                                val datajsonobj = resultJsonObj.get("data").asJsonObject
                                val resultBean: String = mGson.toJson(datajsonobj)

                                bindOauth(type, resultBean)
                            }
                            else -> {
                                showToast(resultJsonObj.get("message").asString)
                            }
                        }
                    }
                })
    }

    private fun bindOauth(type: String, info: String) {
        val map = HashMap<String, Any?>()
        // Only "qq" and "weixin" fill the map; any other type posts an empty JSON object.
        when (type) {
            "qq" -> {
                val qqInfoObj = mGson.fromJson<OauthQqSdkInfo>(info, OauthQqSdkInfo::class.java)
                map.put("appid", "YOUR_QQ_APP_ID")
                map.put("type", type)
                map.put("openid", qqInfoObj.openid)
                map.put("access_token", qqInfoObj.accessToken)
                map.put("expire_time", qqInfoObj.expiresIn)
                // Nickname, gender and figureurl are fixed values here and are not taken from the
                // QQ info.
                map.put("nickname", "未命名")
                map.put("gender", "男")
                map.put("figureurl", "default")
            }
            "weixin" -> {
                val wxInfoObj = mGson.fromJson<OauthWxInfo>(info, OauthWxInfo::class.java)
                map.put("appid", "YOUR_WECHAT_APP_ID")
                map.put("type", type)
                map.put("openid", wxInfoObj.openid)
                map.put("access_token", wxInfoObj.accessToken)
                // The WeChat body names the expiry "expires_in", while the QQ body uses
                // "expire_time".
                map.put("expires_in", wxInfoObj.expiresIn)
                map.put("scope", wxInfoObj.scope)
                map.put("refresh_token", wxInfoObj.refreshToken)
                map.put("unionid", wxInfoObj.unionid)
            }
        }

        val bodyStr = mGson.toJson(map)

        RetrofitApis.bindOauthBySession(bodyStr, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                Logger.d(e)
            }

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    // onBindSuccess receives true for "weixin" and false for any other bound type;
                    // the message is toasted whatever the code.
                    view?.onBindSuccess(type == "weixin")
                }
                showToast(result.message)
            }
        })
    }

    /**
     * The unbound flag is not sent to the server; it is handed back unchanged to onUnbindSuccess
     * on a zero code.
     */
    override fun unbindOauth(type: String, unbound: Boolean) {
        RetrofitApis.unBindOauth(type, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    view?.onUnbindSuccess(unbound)
                }
                showToast(result.message)
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                Logger.d(e)
            }
        })
    }

    // The loading state is not stored
    fun setLoading(loading: Boolean) {}

}
