/*
 * View contract for paged reply lists: it delivers a BaseResultItems page of CptReply with a
 * refresh flag, or a failure carrying that same flag.
 */
package com.lorvovo.hsehome.inspection

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply

interface CptReplyListView {
    fun onTroublesLoaded(isRefresh: Boolean, result: BaseResultItems<List<CptReply>>)
    fun onTroublesLoadFailed(isRefresh: Boolean)
}
