/*
 * Callbacks for a personal home screen: hide the partner bubble, take session info, toggle the
 * unread dot and show home data.
 */
package com.lorvovo.hsehome.mvp.home.callback

import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.root.bean.UserMyHomeItem

interface MyHomeView {
    fun hidePartnerBubble()
    fun onSessionLoaded(sessionInfoBean: SessionInfoBean)
    fun setUnreadDot(show: Boolean)
    fun showHomeData(data: UserMyHomeItem)
}
