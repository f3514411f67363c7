package com.lorvovo.hsehome.inspection

import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply

/**
 * onDetailLoadFailed takes no arguments, so implementers must re-read state themselves.
 */
interface CptReplyItemView {
    fun onDetailLoaded(reply: CptReply)
    fun onDetailLoadFailed()
}
