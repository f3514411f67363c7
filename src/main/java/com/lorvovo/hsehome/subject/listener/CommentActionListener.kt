/*
 * Callbacks reporting comment operation outcomes: submission, a loaded comment that may be null, a
 * failure message, or an uploaded file with its local path.
 */
package com.lorvovo.hsehome.subject.listener

import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentBean

/**
 * 评论 进行操作后的结果
 */
interface CommentActionListener {

    fun onCommentSubmitted()

    fun onCommentLoaded(comment: SubjectCommentBean?)

    fun onFailure(message: String)

    fun onFileUploaded(result: PostFileResult?, localMediaPath: String)
}
