/*
 * Runs the login screen's network flows: sending an SMS code with a countdown, phone-code login,
 * password login, ID-card login and third-party OAuth login. Most flows check their input locally
 * and stop with a toast before any request is made. Requests go through the lazily built
 * SessionApi model or straight through RetrofitApis, and each response is handled in a MyObserver
 * callback that branches on the result code. Successful logins follow one order:
 * UserUtils.updateSessionInfo, then EventBus.post(22002), then a view callback. The view and
 * context come from references that may yield null, so UI calls are null-guarded.
 */
package com.lorvovo.hsehome.mvp.fragment.account.presenter

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.account.contract.SessionApi
import com.lorvovo.hsehome.account.contract.SessionView
import com.lorvovo.hsehome.account.model.LoginSessionPresenter
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.OauthQqSdkInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.account.view.LoginFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.CountdownUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.PhoneUtils
import com.lorvovo.hsehome.util.ToastUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody

class LoginPresenter(val mContext: Context) : BasePresenter<SessionView>(mContext) {

    /**
     * Built on first use, so creating the presenter does no model setup; only sendPhoneCode and
     * loginByPassword go through it.
     */
    val model: SessionApi by lazy { LoginSessionPresenter(mContext) }
    /**
     * Used by loginByOauth's callbacks; verifyPhoneCode and loginByIdCard create their own local
     * Gson.
     */
    val gson = Gson()

    /**
     * An invalid number gets a toast and no request. A zero result code starts the 60-second
     * resend countdown, and the server message is shown whether the code is zero or not.
     */
    fun sendPhoneCode(phone: String) {
        if (PhoneUtils.isValidPhone(phone).not()) {
            // Falls back to an empty string when the context is gone, so the toast still receives
            // non-null text.
            val string = contextRef?.get()?.getString(R.string.please_input_correct_phone) ?: ""
            showToast(string)
            return
        }
        model.sendSms(phone, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    startSmsCountdown()
                }
                showToast(result.message)
            }

            // Network errors do nothing here, and the countdown does not start.
            override fun error(e: Throwable) {}
        })
    }

    /**
     * Phone-code login with "op" set to "auto_reg". The map is turned into JSON, encoded as UTF-8
     * and then Base64 before it is sent.
     */
    fun verifyPhoneCode(phone: String, code: String) {
        if (PhoneUtils.isValidPhone(phone).not()) {
            val string = contextRef?.get()?.getString(R.string.please_input_correct_phone) ?: ""
            showToast(string)
            return
        }
        val gson = Gson()
        val map = HashMap<String, String>()
        map["mobile"] = phone
        map["code"] = code
        map["op"] = "auto_reg"
        // Request body: one of these prefixes followed by the Base64 encoded JSON
        val header = arrayOf("wNGUwY2YzZ", "TI0NWIyNDk", "mJhMjAwNGT").random()
        // Base64.DEFAULT wraps long output with line breaks, so the body string can contain
        // newlines.
        val content = Base64.encodeToString(gson.toJson(map).toByteArray(charset("utf-8")),
                Base64.DEFAULT)
        RetrofitApis.postCheckPhoneQuickLoginCode("$header$content",
                object : MyObserver<BaseResult<SessionInfoBean>>(contextRef?.get()) {

                    override fun next(result: BaseResult<SessionInfoBean>) {
                        if (result.codeIsZero()) {
                            UserUtils.updateSessionInfo(result.data!!)
                            EventBus.post(22002)
                            // The stored list holds the phones for which setLoginEnabled(true) has
                            // already been triggered; a missing list starts empty.
                            val list = SpUtils.getList<String>(mContext, "sp_login_jump_to_set_psw")
                                    ?: ArrayList()
                            // Only the first successful login of a phone whose account reports
                            // hasSetPassword "0" enables the flag. A second login with the same
                            // phone finds it in the list and calls setLoginEnabled(false).
                            if (result.data?.other?.hasSetPassword == "0" && !list.contains(phone)) {
                                list.add(phone)
                                SpUtils.putList(mContext, "sp_login_jump_to_set_psw", list)
                                viewRef?.get()?.setLoginEnabled(true)
                            } else {
                                viewRef?.get()?.setLoginEnabled(false)
                            }
                        } else {
                            showToast(result.message)
                        }
                    }

                    override fun error(e: Throwable) {}
                })
    }

    /**
     * Accepts an email or a phone number as the user name and a non-empty password of at most 16
     * characters. For example, a 17-character password is rejected locally with a long toast.
     */
    fun loginByPassword(userName: String, psw: String) {
        if (PhoneUtils.isValidEmail(userName).not() && PhoneUtils.isValidPhone(userName).not()) {
            ToastUtils.showLongText(contextRef?.get()?.getString(R.string.check_input_username))
            return
        } else if (TextUtils.isEmpty(psw) || psw.length > 16) {
            ToastUtils.showLongText(contextRef?.get()?.getString(R.string.check_input_psw))
            return
        }

        model.loginSession(userName, psw, object : MyObserver<BaseResult<SessionInfoBean>>(mContext) {

            override fun next(result: BaseResult<SessionInfoBean>) {
                if (result.codeIsZero()) {
                    // A zero code without utkLogin == 1 does nothing: no session is stored and no
                    // message is shown.
                    if (result.data?.tokenInfo?.utkLogin == 1) {
                        UserUtils.updateSessionInfo(result.data!!)
                        EventBus.post(22002)
                        view?.onSessionExpired()
                    }
                } else {
                    // Uses a generic string when the server sends no message.
                    showToast(result.message ?: mContext.getString(R.string.get_message_fail))
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e.message)
            }
        })
    }

    /**
     * Uses the same prefixed Base64 body as verifyPhoneCode, with the real name and national code
     * as the fields.
     */
    fun loginByIdCard(realname: String, nationalCode: String) {
        if (PhoneUtils.isValidIdCard(nationalCode).not()) {
            val string = contextRef?.get()?.getString(R.string.please_input_correct_card) ?: ""
            showToast(string)
            return
        }
        val gson = Gson()
        val map = HashMap<String, String>()
        map["realname"] = realname
        map["national_code"] = nationalCode
        val header = arrayOf("wNGUwY2YzZ", "TI0NWIyNDk", "mJhMjAwNGT").random()
        val content = Base64.encodeToString(gson.toJson(map).toByteArray(charset("utf-8")), Base64.DEFAULT)
        RetrofitApis.postLoginByIdCard("$header$content",
                object : MyObserver<BaseResult<SessionInfoBean>>(mContext) {

                    override fun next(result: BaseResult<SessionInfoBean>) {
                        if (result.codeIsZero()) {
                            if (result.data?.tokenInfo?.utkLogin == 1) {
                                // Face-check status "2" passes the user info to the view without
                                // storing the session; any other status completes the login.
                                if (result.data?.userInfo?.userFaceCheckGlobalStatus == "2") {
                                    view?.onUserInfoLoaded(result.data?.userInfo)
                                } else {
                                    UserUtils.updateSessionInfo(result.data!!)
                                    EventBus.post(22002)
                                    view?.onSessionExpired()
                                }
                            }
                        } else {
                            showToast(result.message ?: mContext.getString(R.string.get_message_fail))
                        }
                    }

                    override fun error(e: Throwable) {
                        Logger.e(e.message)
                    }
                })
    }

    /**
     * Fixed 60-second wait before another SMS code can be requested.
     */
    fun startSmsCountdown() {
        startCountdown(60)
    }

    private fun startCountdown(second: Int) {
        CountdownUtils.countdown(second).subscribe(object : Observer<Any> {
            // Hands the subscription to the fragment through addDisposable.
            override fun onSubscribe(disposable: Disposable) {
                (viewRef?.get() as LoginFragment).addDisposable(disposable)
            }

            override fun onNext(value: Any) {
                // Each tick reports a disabled state with the current value from CountdownUtils,
                // which is read as a Number.
                viewRef?.get()?.onStatusChanged(false, (value as Number).toInt())
            }

            override fun onError(e: Throwable) {}

            override fun onComplete() {
                // Completion re-enables the control and reports a count of 0.
                viewRef?.get()?.onStatusChanged(true, 0)
            }
        })
    }

    /**
     * 三方登录
     */
    fun loginByOauth(appid: String, uniqueid: String, type: String) {
        Logger.d(type)
        // For "qq" the accessToken is parsed from the JSON held in uniqueid; every other type
        // sends uniqueid unchanged.
        RetrofitApis.loginByOauth(appid,
                if (type == "qq") Gson().fromJson(uniqueid, OauthQqSdkInfo::class.java).accessToken
                else uniqueid,
                type,
                object : MyObserver<ResponseBody>(contextRef?.get()) {

                    override fun next(result: ResponseBody) {
                        // The raw body is parsed by hand so the code can be matched as a string,
                        // including non-numeric codes such as "NH20009".
                        val json = result.string()
                        val jsonObj = JsonParser().parse(json).asJsonObject
                        when (jsonObj["code"].asString) {
                            "0" -> {
                                val data = jsonObj["data"].asJsonObject
                                UserUtils.updateSessionInfo(gson.fromJson(data, SessionInfoBean::class.java))
                                EventBus.post(22002)
                                showResToast(R.string.login_suc)
                                view?.onSessionExpired()
                                // Returning here skips the message toast at the end.
                                return
                            }
                            "NH20009" -> {
                                // For "NH20009" the view saves the account: the raw uniqueid for
                                // qq, or the response data as JSON for other types. No toast
                                // follows.
                                view?.let {
                                    val account = if (type == "qq") uniqueid
                                    else gson.toJson(jsonObj["data"].asJsonObject)
                                    it.saveAccount(account, type)
                                }
                                return
                            }
                        }
                        // Reached only for codes other than "0" and "NH20009", and shows the
                        // server's message.
                        showToast(jsonObj["message"].asString)
                    }

                    override fun error(e: Throwable) { }
                })
    }

}
