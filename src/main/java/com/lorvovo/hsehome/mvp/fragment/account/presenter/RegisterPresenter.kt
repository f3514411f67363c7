/*
 * Drives the company registration screen: sendSmsCode validates the phone and requests a code,
 * starting a 60-second countdown on success, while checkCountdown resumes a countdown still inside
 * that window. Countdown ticks go to the attached view through showProgressState, and the
 * subscription is handed to the view's addDisposable. register validates the form, fills a map
 * that Gson serializes, and posts it either to the plain mobile registration call or, for a qq or
 * weixin type, to the register-and-bind call with the parsed OAuth fields. Request failures are
 * only logged, and every reply's message is toasted.
 */
package com.lorvovo.hsehome.mvp.fragment.account.presenter

import android.content.Context
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.account.contract.ProgressView
import com.lorvovo.hsehome.account.model.ModifyPwdPresenter
import com.lorvovo.hsehome.mvp.fragment.account.bean.OauthQqSdkInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.OauthWxInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.account.view.CompanyRegistFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.CountdownUtils
import com.lorvovo.hsehome.util.PhoneUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class RegisterPresenter(mContext: Context) : BasePresenter<ProgressView>(mContext) {
    private val gson: Gson = Gson()
    private val context: Context = mContext

    init {
        ModifyPwdPresenter(mContext)
    }

    /**
     * Subscribes to a countdown of maxTime from CountdownUtils and forwards each emitted value to
     * the view until the stream completes.
     */
    private fun runCountdown(maxTime: Int) {
        CountdownUtils.countdown(maxTime)
            .subscribe(object : Observer<Any> {
                override fun onError(t: Throwable) {}
                override fun onComplete() {
                    // On completion the view receives true with 0.
                    viewRef?.get()?.showProgressState(true, 0)
                }

                // Casts the attached view to CompanyRegistFragment so this subscription joins that
                // fragment's disposables.
                override fun onSubscribe(d: Disposable) {
                    (viewRef?.get() as CompanyRegistFragment).addDisposable(d)
                }

                override fun onNext(t: Any) {
                    // While ticking the view receives false with the emitted value, converted from
                    // Number to Int.
                    viewRef?.get()?.showProgressState(false, (t as Number).toInt())
                }
            })
    }

    /**
     * Resumes a countdown measured from AppSettings phoneCodeSentTime, in whole seconds. Example: 15 s
     * elapsed gives a 45 s countdown, and 60 s or more runs none.
     */
    fun checkCountdown() {
        val currentTime = System.currentTimeMillis()
        val lastTime = AppSettings.phoneCodeSentTime
        val diff = (currentTime - lastTime) / 1000
        if (diff < 60) {
            runCountdown(60 - diff.toInt())
        }
    }

    /**
     * Checks run in this order and the first failure toasts its message and returns: nick 1 to 50
     * characters, mobile passing PhoneUtils.isValidPhone, mima 6 to 16 characters, code non-empty.
     * yaoQingMa is not checked and is sent as reg_using_code.
     */
    fun register(nick:String,mobile: String, code: String, mima: String, yaoQingMa: String, oauthType:String, oauthInfoStr:String) {
        if(nick.length<1||nick.length>50){
            showToast(context.getString(R.string.toast_please_one_to_fifty_company_name))
            return
        }
        if (!PhoneUtils.isValidPhone(mobile)) {
            showResToast(R.string.please_input_correct_phone)
            return
        }
        if (mima.length < 6 || mima.length > 16) {
            showResToast(R.string.please_input_correct_pwd_6_to_16)
            return
        }
        if (code.isEmpty()) {
            showResToast(R.string.please_input_correct_validate_code)
            return
        }

        val map = HashMap<String, Any?>()
        // isProcessed becomes true only inside the qq and weixin branches, so any other oauthType,
        // including an empty one, takes the plain registration path below.
        var isProcessed = false
        map["mobile"] = mobile
        map["code"] = code
        map["password"] = mima
        map["reg_using_code"] = yaoQingMa
        when(oauthType){
            "qq" ->{ when{
                !isProcessed->{
                    isProcessed = true
                    //qq
                    val oauthInfo = gson.fromJson(oauthInfoStr,OauthQqSdkInfo::class.java)
                    map.put("appid","YOUR_QQ_APP_ID")
                    map.put("type",oauthType)
                    map.put("openid",oauthInfo.openid)
                    map.put("access_token",oauthInfo.accessToken)
                    map.put("expire_time",oauthInfo.expiresIn)
                    map.put("nickname","未命名")
                    map.put("gender","男")
                    map.put("figureurl","default")
                    map.put("company_name",nick)
                }
            }
            }
            "weixin" ->{ when{
                !isProcessed->{
                isProcessed = true
                // The weixin branch copies the OauthWxInfo token fields, including refresh_token,
                // scope and unionid, and no profile fields.
                val oauthInfo = gson.fromJson(oauthInfoStr,OauthWxInfo::class.java)
                map.put("appid","YOUR_WECHAT_APP_ID")
                map.put("type",oauthType)
                map.put("expires_in",oauthInfo.expiresIn)
                map.put("openid",oauthInfo.openid)
                map.put("scope",oauthInfo.scope)
                map.put("refresh_token",oauthInfo.refreshToken)
                map.put("unionid",oauthInfo.unionid)
                map.put("access_token",oauthInfo.accessToken)
                map.put("company_name",nick)
                }
            }
            }
        }
        // Both calls share the mobile, code, password and reg_using_code fields; only the bind
        // call carries the OAuth keys, and company_name is added on every path.
        if(isProcessed){
            val json = gson.toJson(map)
            RetrofitApis.postRegByMobileAndBind(json,object : MyObserver<BaseResult<SessionInfoBean>>(contextRef?.get()) {
                override fun error(error: Throwable) {
                    Logger.d(error)
                }

                override fun next(result: BaseResult<SessionInfoBean>) {
                    // A zero result code stores the returned session and hides progress; the
                    // server message is toasted whatever the code.
                    if (result.codeIsZero()) {
                        UserUtils.updateSessionInfo(result.data)
                        viewRef?.get()?.hideProgress()
                    }
                    showToast(result.message)
                }
            })
        }else{
            // Without OAuth data only company_name is added before posting to postRegByMobile,
            // with the same reply handling as the bind path.
            map.put("company_name",nick)
            val json = gson.toJson(map)
            RetrofitApis.postRegByMobile(json, object : MyObserver<BaseResult<SessionInfoBean>>(contextRef?.get()) {
                override fun error(error: Throwable) {
                    Logger.d(error)
                }

                override fun next(result: BaseResult<SessionInfoBean>) {
                    if (result.codeIsZero()) {
                        UserUtils.updateSessionInfo(result.data)
                        viewRef?.get()?.hideProgress()
                    }
                    showToast(result.message)
                }
            })
        }
    }
    /**
     * Uses the same 60-second span that checkCountdown measures against.
     */
    fun startCountdown() {
        runCountdown(60)
    }
    fun sendSmsCode(phone:String){
        if (!PhoneUtils.isValidPhone(phone)) {
            showToast(context.getString(R.string.please_input_correct_phone))
            return
        }
        // Sends the fixed type string mobile_register; only a zero result code starts the
        // countdown, and a failed request is only logged, so no countdown runs.
        RetrofitApis.postPhoneCode("mobile_register",phone,object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun error(error: Throwable) {
                Logger.d(error)
            }
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    startCountdown()
                }
                showToast(result.message)
            }
        })
    }
}
