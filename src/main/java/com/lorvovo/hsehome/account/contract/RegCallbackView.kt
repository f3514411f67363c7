/*
 * View callback receiving status changes and a check result with message and type.
 */
package com.lorvovo.hsehome.account.contract

interface RegCallbackView {
	fun onStatusChanged(showView: Boolean, statusCode: Int)
	fun onCheckResult(succeed: Boolean, msg: String, type: String)
}
