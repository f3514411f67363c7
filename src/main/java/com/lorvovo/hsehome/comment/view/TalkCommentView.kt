/*
 * Callbacks a talk detail screen implements: the talk, comment and page counts, a nullable focus
 * status, comment pages flagged by whether they came from a refresh, plus empty, load-more and
 * refresh-done states.
 */
package com.lorvovo.hsehome.comment.view

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.CommentBean
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkDetailBean

interface TalkCommentView {
    fun showCommentCount(commentCount: Int)
    fun showTalkDetail(talkDetail: TalkDetailBean)
    fun showFocusStatus(focusStatus: UpdateFocusStatusResult?)
    fun showPageCount(pageCount: Int)
    fun showComments(isRefresh: Boolean, comments: BaseResultItems<List<CommentBean>>)
    fun showEmpty()
    fun setLoadMoreEnabled(enabled: Boolean)
    fun showRefreshComplete()
}
