/*
 * Single callback for offline member list pages wrapped in BaseResultItems; it has the same shape
 * as the online member view but takes a different bean type.
 */
package com.lorvovo.hsehome.presenter.view.zone

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneLanMemberListOfflineBean

interface ZoneLanOfflineMemberView {
    fun onMemberListLoaded(
        isLoadMore: Boolean,
        baseResult: BaseResultItems<List<ZoneLanMemberListOfflineBean>>
    )
}
