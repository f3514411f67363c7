/*
 * View callbacks for a subject's comment screen: comment count, paged child comments with a
 * refresh flag, a reply or newly added child comment, loading start and state, follow status and
 * like changes. Implementations only receive results; nothing here starts a request.
 */
package com.lorvovo.hsehome.subject.listener

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentChildBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectLikeBean

interface SubjectCommentView {


    fun onCountUpdated(count: Int)

    fun onCommentsLoaded(
        isRefresh: Boolean,
        result: BaseResultItems<List<SubjectCommentChildBean>>
    )

    fun onCommentReplied(comment: SubjectCommentBean?)

    fun onChildCommentAdded(comment: SubjectCommentChildBean)

    fun onLoadingStarted()

    fun onLoadingChanged(isLoading: Boolean)

    /**
     * 关注状态更新
     */
    fun onFocusStatusUpdated(result: UpdateFocusStatusResult)
    fun onLikeUpdated(like: SubjectLikeBean)
}
