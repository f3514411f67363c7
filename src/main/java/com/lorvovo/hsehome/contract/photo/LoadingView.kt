package com.lorvovo.hsehome.contract.photo

/**
 * Loading state and completion are separate calls; implementers must handle both.
 */
interface LoadingView {
    fun onLoading(loading: Boolean)

    fun onComplete()
}
