/*
 * Single callback for member list pages wrapped in BaseResultItems, flagged by isLoadMore.
 */
package com.lorvovo.hsehome.presenter.view.zone

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneLanMemberListBean

interface ZoneLanMemberView {
    fun onMemberListLoaded(
        isLoadMore: Boolean,
        baseResult: BaseResultItems<List<ZoneLanMemberListBean>>
    )
}
