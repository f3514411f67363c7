package com.lorvovo.hsehome.comment.view

/**
 * Callbacks for the comment detail screen: loading state and error text.
 */
interface CommentDetailView {
    fun showLoading()
    fun hideLoading()
    fun showError(msg: String)

    /** The answer or comment was posted. */
    fun showCommentSuccess()
}
