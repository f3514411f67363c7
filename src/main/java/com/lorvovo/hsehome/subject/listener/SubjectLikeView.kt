/*
 * View callbacks for a comment list with likes: total comment count, paged comments with a refresh
 * flag, loading state, and a toggled like delivered together with the new like count.
 */
package com.lorvovo.hsehome.subject.listener

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectLikeBean

interface SubjectLikeView {
    fun onCountUpdated(commentCount: Int)
    fun onCommentsLoaded(
        isRefresh: Boolean,
        result: BaseResultItems<List<SubjectCommentBean>>
    )

    fun onLoadingChanged(isLoading: Boolean)
    fun onLikeToggled(like: SubjectLikeBean, likeCount: Int)

}
