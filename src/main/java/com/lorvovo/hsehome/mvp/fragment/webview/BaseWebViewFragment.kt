/*
 * Declares the fragment side of the web-view screen: a presenter such as MyWebViewPresenter calls
 * the abstract callbacks after a download, an identity switch or a logout, while the open hooks do
 * nothing unless overridden.
 */
package com.lorvovo.hsehome.mvp.fragment.webview

import android.os.Bundle
import com.lorvovo.hsehome.base.mvp.MvpBackFragment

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

    open fun initData(savedInstanceState: Bundle?) {}

    /**
     * 重新加载 / 刷新页面
     */
    open fun onReload() {}

    open fun onRefresh() {}

    /**
     * 文件下载成功
     */
    open fun onDownloadSuccess(filePath: String) {}
}
