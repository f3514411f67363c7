/*
 * Session screen callbacks: a possibly null user, expiry, status changes, saving username and
 * mImei, and toggling login.
 */
package com.lorvovo.hsehome.account.contract

import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionUserInfo

interface SessionView {
	fun onUserInfoLoaded(user: SessionUserInfo?)
	fun onSessionExpired()
	fun onStatusChanged(flag: Boolean, statusCode: Int)
	fun saveAccount(username: String ,mImei: String )
	fun  setLoginEnabled(state:Boolean)
}
