package com.lorvovo.hsehome.mvp.home.callback

import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.root.bean.UserMyHomeItem

interface MyHomeView {
    fun onNoNetwork()
    fun onSessionLoaded(sessionInfoBean: SessionInfoBean)
    fun onStateChanged(isFollow: Boolean)
    fun onMyHomeItem(homePageData: UserMyHomeItem)
}
