/*
 * Callbacks for loading start, an error message, end of data and retry.
 */
package com.lorvovo.hsehome.mvp.callback

interface PubTalkView {
    fun onLoadingStarted()
    fun onError(message: String)
    fun onNoMore()
    fun onRetry()
}
