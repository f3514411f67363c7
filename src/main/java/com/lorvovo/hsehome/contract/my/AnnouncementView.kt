/*
 * Abstract back-navigable fragment, driven by AnnouncementPresenter, that shows either one
 * AnnouncementBean or an empty state.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.AnnouncementBean

/**
 * 通知详情
 */
abstract class AnnouncementView :MvpBackFragment<AnnouncementView,AnnouncementPresenter>(){

    abstract fun showAnnouncementEmpty()

    /**
     * 展示详情
     */
    abstract fun showAnnouncementDetail( detail: AnnouncementBean)
}
