/*
 * Callbacks for a talk list: end loading, or deliver a page, each flagged as load-more.
 */
package com.lorvovo.hsehome.mvp.home.callback

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean

interface TalkListView {
    fun finishLoading(isLoadMore: Boolean)
    fun onTalkListLoaded(isLoadMore: Boolean, data: BaseResultItems<List<TalkListItemBean>>)
}
