/*
 * Two calls, each reporting to a MyObserver: one sends an SMS, the other logs in with mobile and
 * msgcode, returning SessionInfoBean.
 */
package com.lorvovo.hsehome.account.contract

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean

interface SessionApi {
	fun sendSms(phone: String, param: MyObserver<BaseResult<Any>>)
	fun loginSession(mobile: String, msgcode: String, param: MyObserver<BaseResult<SessionInfoBean>>)
}
