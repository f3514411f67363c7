/*
 * Abstract back-navigable fragment driven by StudyPlayPresenter that toggles loading and shows
 * wrapped pages of ApplyInformBean with a refresh flag.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyInformBean

/**
 * 通知列表
 */
abstract class InformListView :MvpBackFragment<InformListView,StudyPlayPresenter>(){

    abstract fun showInformLoading(load: Boolean)
    abstract fun showInforms(refresh: Boolean, data: BaseResultItems<List<ApplyInformBean>>)
}
