/*
 * Fragment contract for followed talks, driven by a TalkFocusPresenter.
 */
package com.lorvovo.hsehome.list.contract

import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.talk.bean.RecommendUserBean
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean

/**
 * 我的关注
 */
abstract class TalkFocusView : MvpFragment<TalkFocusView, TalkFocusPresenter>() {
    override fun releaseViews() {
    }

    /**
     * Receives a wrapped talk list and a mode flag.
     */
    abstract fun onTalkListLoaded(
        mode: Boolean,
        list: BaseResultItems<List<TalkListItemBean>>
    )

    abstract fun setLoading(loading: Boolean)

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    /**
     * Receives recommended users and talks together, so both lists can be shown at once.
     */
    abstract fun onRecommendUsersLoaded(
        recommendUsers: BaseResultItems<List<RecommendUserBean>>,
        talks: BaseResultItems<List<TalkListItemBean>>
    )

    /**
     * Reports the row position and the new follow status together with the server result, so only
     * that row needs updating.
     */
    abstract fun onFocusChanged(position: Int, focusStatus: Int, result: UpdateFocusStatusResult)
}
