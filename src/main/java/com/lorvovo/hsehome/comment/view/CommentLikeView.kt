package com.lorvovo.hsehome.comment.view

/**
 * Status is an Int; the comment list renders 1 as liked.
 */
interface CommentLikeView {
    fun showLoading()
    fun showLikeStatus(status: Int)

    /** A reply to the answer was posted. */
    fun onReplySuccess()
}
