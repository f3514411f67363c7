package com.lorvovo.hsehome.mvp.home.callback

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean

interface TalkListView {
    fun onTalkLoadingChanged(isLoading: Boolean)
    fun onTalkListLoaded(isRefresh: Boolean, result: BaseResultItems<MutableList<TalkListItemBean>>)
}
