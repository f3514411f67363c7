/*
 * Checks a username for registration, delivering the BaseResult through the given MyObserver.
 */
package com.lorvovo.hsehome.account.contract

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver

interface RegPhoneApi {
	fun checkPhoneRegistered(username: String, param: MyObserver<BaseResult<Any>>)
}
