/*
 * Callbacks for a message list screen: toasts, message data with a refresh flag, the refreshing
 * state, and an empty view.
 */
package com.lorvovo.hsehome.presenter.view.message

import com.lorvovo.hsehome.mvp.fragment.my.bean.MyMessageBean

interface MyMessageView {
    fun showToast(msg: String)
    fun showMessages(isRefresh: Boolean, myMessage: MyMessageBean)
    fun setRefreshing(refreshing: Boolean)
    fun showEmptyView()
}
