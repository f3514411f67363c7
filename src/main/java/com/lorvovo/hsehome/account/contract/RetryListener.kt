/*
 * Single no-argument callback for requesting another attempt.
 */
package com.lorvovo.hsehome.account.contract

interface RetryListener {
	fun onRetry()
}
