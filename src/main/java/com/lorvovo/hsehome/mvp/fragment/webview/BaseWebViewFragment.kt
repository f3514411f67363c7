package com.lorvovo.hsehome.mvp.fragment.webview

import com.lorvovo.hsehome.base.mvp.MvpBackFragment

/**
 * Callbacks the presenter calls once a download, identity switch or logout has finished.
 */
abstract class BaseWebViewFragment : MvpBackFragment<BaseWebViewFragment, WebViewPresenter>() {

    /**
     * 下载结束
     */
    abstract fun onDownloadFinished(filePath: String)

    abstract fun onIdentitySwitched()

    /**
     * 退出登录
     */
    abstract fun onLogout()
}
