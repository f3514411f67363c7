/*
 * Back-navigable fragment contract that shows talk lists from a TalkListPresenter.
 */
package com.lorvovo.hsehome.list.contract

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean

abstract class TalkListView : MvpBackFragment<TalkListView, TalkListPresenter>() {

    override fun releaseViews() {
    }

    abstract fun onTalkListLoaded(
        reload: Boolean,
        result: BaseResultItems<List<TalkListItemBean>>
    )

    abstract fun setLoading(
        loading: Boolean
    )

    /**
     * Calls releaseViews after the base teardown, which lets subclasses clear their view
     * references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

}
