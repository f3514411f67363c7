/*
 * Requests a code for a mobile number, reporting through the given MyObserver.
 */
package com.lorvovo.hsehome.account.contract

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver

interface RegCodeApi {
	fun sendVerifyCode(mobile:String,param: MyObserver<BaseResult<Any>>)
}
