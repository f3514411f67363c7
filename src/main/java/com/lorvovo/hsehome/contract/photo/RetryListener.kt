/*
 * Single callback asking the implementer to show a retry option.
 */
package com.lorvovo.hsehome.contract.photo

interface RetryListener {
    fun showRetry()
}
