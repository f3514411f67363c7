/*
 * Display side of sharing: implementers expose a CompositeDisposable and receive Qzone, WeChat and
 * Sina share calls carrying ShareParams. They also get messages, results, dialog dismissal, and
 * toggles for loading, cancelability and share enabling. shareWithParams pairs ShareParams with a
 * canShare flag.
 */
package com.lorvovo.hsehome.share.presenter

import com.lorvovo.hsehome.mvp.activity.bean.ShareParams
import io.reactivex.disposables.CompositeDisposable

interface ShareView {

	val disposable: CompositeDisposable

	fun showError()

	fun shareToQzone(shareParams: ShareParams)

	fun shareToWeChat(shareParams: ShareParams)

	fun shareWithParams(canShare: Boolean, shareParams: ShareParams)

	fun showMessage(shareType: String, message: String)

	fun dismissDialog()

	fun finishShare()

	fun shareToSina(shareParams: ShareParams)

	fun showShareResult(isManualClick: Boolean, isCollectShare: Boolean)

	fun hideProgress()

	fun setCancelable(cancelable: Boolean)

	fun setLoading(isLoading: Boolean)

	fun setShareEnabled(enabled: Boolean)
}
