/*
 * Binds a WeChat or QQ login to an existing account, identified by login name and password.
 * bindOauth hashes the password and parses the oauth JSON into the bean for its type. It collects
 * everything into one map, serializes it with Gson and posts it through
 * RetrofitApis.bindOauthByPsw. The reply decides which RegResultView callback runs, and the server
 * message is shown as a toast.
 */
package com.lorvovo.hsehome.mvp.fragment.account.presenter

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.account.contract.RegResultView
import com.lorvovo.hsehome.account.model.AccountBasePresenter
import com.lorvovo.hsehome.mvp.fragment.account.bean.OauthQqSdkInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.OauthWxInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.Md5Utils

class BindOauthPresenter(private val mContext: Context) :
	BasePresenter<RegResultView>(mContext) {

	private val accountBase = AccountBasePresenter(mContext)

	/**
	 * 绑定帐号
	 * @param userName 帐号
	 * @param psw      密码
	 */
	fun bindOauth(userName: String, psw: String, oauthInfo: String?, oauthType: String?) {
		// Values are typed Any? so that the bean fields of either oauth type fit into one map,
		// which Gson then writes as a single JSON object.
		val map = hashMapOf<String, Any?>()
		map["login_name"] = userName

		val key = Md5Utils.md5(psw)
		// The MD5 key and AppSettings.devicePass are joined by a comma and Base64 encoded.
		// Base64.DEFAULT wraps long output and adds a trailing newline.
		map["login_pwd"] = Base64.encodeToString("$key,${AppSettings.devicePass}".toByteArray(Charsets.UTF_8), Base64.DEFAULT)

		// The type string picks which bean is parsed and which fields are sent. WeChat sends
		// expires_in, scope, refresh_token and unionid. QQ sends expire_time plus fixed nickname,
		// gender and figureurl values. Any other type sends only login_name and login_pwd.
		when (oauthType) {
			"weixin" -> {
				val bean = Gson().fromJson(oauthInfo, OauthWxInfo::class.java)

				map["appid"] = "YOUR_WECHAT_APP_ID"
				map["type"] = oauthType
				map["expires_in"] = bean.expiresIn

				map["openid"] = bean.openid
				map["scope"] = bean.scope
				map["refresh_token"] = bean.refreshToken

				map["access_token"] = bean.accessToken
				map["unionid"] = bean.unionid
			}
			"qq"	 -> {
				val bean = Gson().fromJson(oauthInfo, OauthQqSdkInfo::class.java)

				map["appid"] = "YOUR_QQ_APP_ID"
				map["type"] = oauthType

				map["openid"] = bean.openid
				map["access_token"] = bean.accessToken
				map["expire_time"] = bean.expiresIn
				map["nickname"] = "未命名"
				map["gender"] = "男"
				map["figureurl"] = "default"
			}
			else -> {
			}
		}
		val param = Gson().toJson(map)

		RetrofitApis.bindOauthByPsw(
			param,
			object : MyObserver<BaseResult<SessionInfoBean>>(contextRef?.get()) {
				// Network or parse failures show a generic load-failure toast and are logged, and
				// the view gets no callback.
				override fun error(e: Throwable) {
					R.string.load_data_fail.showResToast()
					Logger.e(e)
				}

				override fun next(baseResult: BaseResult<SessionInfoBean>) {
					// A zero code calls onRegSuccess and "NH20017" calls onRegFailed. Both store
					// the returned session first, and the message is toasted in every case.
					if (baseResult.codeIsZero()) {
						UserUtils.updateSessionInfo(baseResult.data)
						view?.onRegSuccess()
					}
					else if(baseResult.code == "NH20017"){
						UserUtils.updateSessionInfo(baseResult.data)
						view?.onRegFailed()
					}
					baseResult.message.showToast()
				}
			})
	}

}
