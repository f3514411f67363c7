package com.lorvovo.hsehome.inspection

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply

/**
 * Does not extend CptReplyListView; replies and the project count arrive separately.
 */
interface CptReplyPagedView {
    fun showTroubleReplies(isRefresh: Boolean, result: BaseResultItems<List<CptReply>>)
    fun showTroubleProjectCount(total: Int)
    fun onTroubleProjectCountFail()
    fun onTroubleRepliesFail(isRefresh: Boolean)
}
