/*
 * Drives phone registration: it checks the form fields, then sends either a plain registration or
 * one that also binds a WeChat or QQ login. It also runs a 60-second timer after an SMS code is
 * sent. requestCode asks for a code and starts the timer on success, and restoreCountdown resumes
 * the timer from the send time kept in AppSettings. Both end in runCountdown, which reports each
 * tick to the LoadingView. register validates the fields, builds one map and picks the endpoint by
 * whether an oauth type matched.
 */
package com.lorvovo.hsehome.mvp.fragment.account.presenter

import android.annotation.SuppressLint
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
import com.lorvovo.hsehome.account.contract.LoadingView
import com.lorvovo.hsehome.account.model.BindPhonePresenter
import com.lorvovo.hsehome.mvp.fragment.account.bean.OauthQqSdkInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.OauthWxInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.account.view.RegPersonFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.CountdownUtils
import com.lorvovo.hsehome.util.PhoneUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class RegPersonPresenter(val mContext: Context) :
	BasePresenter<LoadingView>(mContext) {

	private val model by lazy { BindPhonePresenter(mContext) }

	/**
	 * One Gson instance both parses the oauth JSON and serializes the request map.
	 */
	private val gson = Gson()

	/**
	 * Each tick reports onStatusChanged(false, remaining), and completion reports
	 * onStatusChanged(true, 0). Errors are ignored, so the last reported state stays.
	 */
	private fun runCountdown(seconds: Int) {
		CountdownUtils
			.countdown(seconds)
			.subscribe(object : Observer<Int> {

				override fun onComplete() {
					viewRef?.get()?.onStatusChanged(true, 0)
				}

				// The subscription is handed to RegPersonFragment.addDisposable, so the view must
				// be that fragment for this cast to work.
				override fun onSubscribe(disposable: Disposable) {
					(viewRef?.get() as RegPersonFragment).addDisposable(disposable)
				}

				override fun onNext(countdown: Int) {
					viewRef?.get()?.onStatusChanged(false, countdown)
				}

				override fun onError(e: Throwable) {
				}
			})
	}

	/**
	 * 距上次记录时间不足60秒时，继续剩余的倒计时
	 */
	fun restoreCountdown() {
		val now = System.currentTimeMillis()
		val lastSend = AppSettings.phoneCodeSentTime
		// Elapsed seconds are truncated: a code sent 45.8 s ago gives diff 45 and a 15-second
		// countdown. At 60 s or more, nothing runs.
		val diff = (now - lastSend) / 1000
		if (diff < 60) {
			runCountdown(60 - diff.toInt())
		}
	}

	/**
	 * 注册账号
	 */
	@SuppressLint("CheckResult")
	fun register(nick: String, mobile: String, code: String, pwd: String,
		yQCode: String, oauthType: String, oauthInfoStr: String) {
		// Checks run in this order: nick length 2 to 16, phone format, password length 6 to 16,
		// then a non-empty code. The first failure shows a toast and stops before any request is
		// sent.
		if (nick.length !in 2..16) {
			mContext.getString(R.string.please_input_correct_nick_2_to_16).showToast()
			return
		}

		//验证手机号是否正确
		if (!PhoneUtils.isValidPhone(mobile)) {
			R.string.please_input_correct_phone.showResToast()
			return
		}

		//验证密码是否正确
		if (pwd.length !in 6..16) {
			R.string.please_input_correct_pwd_6_to_16.showResToast()
			return
		}

		//验证验证码是否正确
		if (code.isEmpty()) {
			R.string.please_input_correct_validate_code.showResToast()
			return
		}

		val map: MutableMap<String, Any?> = HashMap()
		map["mobile"] = mobile
		map["code"] = code
		map["password"] = pwd
		map["reg_using_code"] = yQCode

		// Only the WeChat and QQ branches set this, and it chooses between postRegByMobile and
		// postRegByMobileAndBind.
		var isBindOauth = false
		when (oauthType) {
			"weixin" -> {
				isBindOauth = true
				val bean = gson.fromJson(oauthInfoStr, OauthWxInfo::class.java)

				map["appid"] = "YOUR_WECHAT_APP_ID"
				map["type"] = oauthType
				map["expires_in"] = bean.expiresIn
				map["scope"] = bean.scope

				map["openid"] = bean.openid
				map["refresh_token"] = bean.refreshToken
				map["unionid"] = bean.unionid

				map["access_token"] = bean.accessToken
				map["username"] = nick

			}
			"qq"	 -> {
				isBindOauth = true
				val bean = gson.fromJson(oauthInfoStr, OauthQqSdkInfo::class.java)

				map["appid"] = "YOUR_QQ_APP_ID"
				map["type"] = oauthType

				map["openid"] = bean.openid
				map["access_token"] = bean.accessToken
				map["expire_time"] = bean.expiresIn
				map["nickname"] = "未命名"
				map["gender"] = "男"
				map["figureurl"] = "default"

				map["username"] = nick
			}
			else -> {
				// Without oauth, the nick is sent as nickname; the bind branches send it as
				// username instead.
				map["nickname"] = nick
			}
		}

		if (!isBindOauth) {
			val para = gson.toJson(map)
			RetrofitApis
				.postRegByMobile(para, object :
					MyObserver<BaseResult<SessionInfoBean>>(contextRef?.get()) {
					override fun error(e: Throwable) {
						Logger.e(e)
					}

					// Success stores the session and hides loading. The server message is toasted
					// whatever the code, while request errors are only logged.
					override fun next(baseResult: BaseResult<SessionInfoBean>) {
						if (baseResult.codeIsZero()) {
							UserUtils.updateSessionInfo(baseResult.data)
							viewRef?.get()?.hideLoading()
						}
						baseResult.message.showToast()
					}
				})
		} else {
			val para = gson.toJson(map)
			RetrofitApis
				.postRegByMobileAndBind(para,
					object :
						MyObserver<BaseResult<SessionInfoBean>>(contextRef?.get()) {
						override fun error(e: Throwable) {
							Logger.e(e)
						}

						override fun next(baseResult: BaseResult<SessionInfoBean>) {
							if (baseResult.codeIsZero()) {
								UserUtils.updateSessionInfo(baseResult.data)
								viewRef?.get()?.hideLoading()
							}
							baseResult.message.showToast()
						}
					})
		}

	}

	/**
	 * 获取手机验证码
	 */
	@SuppressLint("CheckResult")
	fun requestCode(phone: String) {
		val isPhoneValid = PhoneUtils.isValidPhone(phone)
		if (!isPhoneValid) {
			mContext.getString(R.string.please_input_correct_phone).showToast()
			return
		}
		RetrofitApis
			.postPhoneCode("mobile_register", phone, object :
				MyObserver<BaseResult<Any>>(contextRef?.get()) {
				override fun error(e: Throwable) {
					Logger.e(e)
				}

				// Only a zero code starts the 60-second timer, so a rejected request leaves the
				// view's state as it was.
				override fun next(baseResult: BaseResult<Any>) {
					if (baseResult.codeIsZero()) {
						startCountdown()
					}
					baseResult.message.showToast()
				}
			})
	}

	/**
	 * 开始倒计时
	 */
	fun startCountdown() {
		runCountdown(60)
	}

}
