/*
 * Two no-argument callbacks, one for registration success and one for failure.
 */
package com.lorvovo.hsehome.account.contract

interface RegResultView {
	fun onRegSuccess()
	fun onRegFailed()
}
