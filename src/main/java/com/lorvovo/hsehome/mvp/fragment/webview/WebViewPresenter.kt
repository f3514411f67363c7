/*
 * Defines what a web-view fragment asks of its presenter. BasePresenter is typed to
 * BaseWebViewFragment, whose callbacks receive each result.
 */
package com.lorvovo.hsehome.mvp.fragment.webview

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.mvp.activity.bean.ShareParams

abstract class WebViewPresenter(context: Context) : BasePresenter<BaseWebViewFragment>(context) {
    /**
     * 保存base64位字符串为文件，并分享
     */
    abstract fun saveBase64Picture(base64String: String, shareType: String)

    /**
     * mDownLoadTag names the download task, and a null params is accepted.
     */
    abstract fun downloadShareFile(params: ShareParams?, mDownLoadTag: String)

    abstract fun getUserDir(): String

    abstract fun switchIdentity()

    abstract fun logout()

    /**
     * 埋点上传
     */
    abstract fun uploadUserAction(actionCode: String, param1: String, detail: String)
}
