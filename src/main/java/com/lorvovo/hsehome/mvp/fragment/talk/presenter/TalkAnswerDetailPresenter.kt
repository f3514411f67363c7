/*
 * Deletes and replies to talk comments for a CommentLikeView, both under the fixed "discuss" type
 * through RetrofitApis. Each observer toasts a generic failure on transport errors. deleteComment
 * passes the caller's status to showLikeStatus only on a zero code. postReply calls onReplySuccess
 * and shows a fixed success toast on zero, or else the server message.
 */
package com.lorvovo.hsehome.mvp.fragment.talk.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.comment.presenter.CommentLikePresenter
import com.lorvovo.hsehome.comment.view.CommentLikeView
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class TalkAnswerDetailPresenter(context: Context) : BasePresenter<CommentLikeView>(context){

    private val mModel by lazy { CommentLikePresenter(context) }



    /**
     * status is never sent to the server; it is handed back to the view after a successful delete,
     * so the caller picks the state to display.
     */
    fun deleteComment(id: String, isChild: String, status: Int) {
        RetrofitApis.deleteComment("discuss", id, isChild, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                Logger.d(e)
            }

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    view?.showLikeStatus(status)
                }
                // Runs on success and failure alike, unlike postReply, which shows a resource
                // string instead on success.
                showToast(result.message)
            }
        })
    }


    fun postReply(moduleId: String, content: String, parent_id: String, isChild: String, replyUid: String, replyCpyId: String, isAnonymous: String, score: String) {
        RetrofitApis.postCommentReply("discuss", moduleId, content, parent_id, isChild, replyUid, replyCpyId, isAnonymous, score, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                Logger.d(e)
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<Any>) {
                    if (result.codeIsZero()) {
                        view?.onReplySuccess()
                        showResToast(R.string.comment_suc_please_update_talk_data_to_see)
                    } else {
                        showToast(result.message)
                    }
            }
        })
    }



}
