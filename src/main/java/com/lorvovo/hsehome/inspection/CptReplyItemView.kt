package com.lorvovo.hsehome.inspection

import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply

/**
 * onDataChanged takes no arguments, so implementers must re-read state themselves.
 */
interface CptReplyItemView {
    fun onReplyClick(reply: CptReply)
    fun onDataChanged()
}
