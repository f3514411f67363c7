/*
 * Abstract back-navigable fragment that a CompanyDetailPresenter drives to show a paged list of
 * announcements.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.AnnouncementBean

/**
 * 通知列表
 */
abstract class AnnouncementListView :MvpBackFragment<AnnouncementListView,CompanyDetailPresenter>(){

    abstract fun showAnnouncementLoading(load: Boolean)
    /**
     * Takes the wrapped result, so whatever the wrapper carries besides the list also reaches the
     * view.
     */
    abstract fun showAnnouncements(refresh: Boolean, result: BaseResultItems<List<AnnouncementBean>>)
}
