/*
 * Callback contract: status change with a flag and code, or hide.
 */
package com.lorvovo.hsehome.account.contract

interface LoadingView {
	fun onStatusChanged(showView: Boolean, statusCode: Int)
	fun hideLoading()
	}
