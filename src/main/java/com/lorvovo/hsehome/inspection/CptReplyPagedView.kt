package com.lorvovo.hsehome.inspection

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply

/**
 * Does not extend CptReplyListView, though it declares the same two members.
 */
interface CptReplyPagedView {
    fun onListLoaded(isRefresh: Boolean, result: BaseResultItems<List<CptReply>>)
    fun onPageChanged(page: Int)
    fun onEmpty()
    fun onLoading(loading: Boolean)
}
