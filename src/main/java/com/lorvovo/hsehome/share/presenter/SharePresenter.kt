/*
 * Abstract presenter bound to ShareView, declaring sharing, dialog checks, release and start,
 * error and cancel hooks. In Kotlin, overrides inherit the checkIsNeedShowMoreDialog defaults and
 * cannot redeclare them.
 */
package com.lorvovo.hsehome.share.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class SharePresenter(context: Context) : BasePresenter<ShareView>(context) {

	abstract fun shareToPlatform(shareType: String, title: String, image: String)

	abstract fun doShare()

	abstract fun checkIsNeedShowMoreDialog(needShowMoreDialog: Boolean = false, isCollectShare: Boolean = false)

	abstract fun release()

	abstract fun onShareStart()

	abstract fun onShareError()

	abstract fun onShareCancel()
}
