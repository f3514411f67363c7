/*
 * Same shape as RegCallbackView: status changes plus a check result with message and type.
 */
package com.lorvovo.hsehome.account.contract

interface RegCheckView {
	fun onStatusChanged(showView: Boolean, statusCode: Int)
	fun onCheckResult(value: Boolean, msg: String, type: String)
}
