/*
 * Fetches a topic's detail and submits topic votes through RetrofitApis, routing each outcome to
 * the attached TopicVoteView. Each call wraps its callbacks in a MyObserver built from the weakly
 * held context. Every view call goes through view?, so a detached view simply drops the result. A
 * response counts as successful only when codeIsZero holds; otherwise its message is toasted.
 */
package com.lorvovo.hsehome.subject.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.subject.bean.TopicBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.VoteBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.subject.listener.TopicVoteView

class TopicPresenter(context: Context) : BasePresenter<TopicVoteView>(context) {

    fun loadTopicDetail(id: String) {
        RetrofitApis.getTopicDetail(
            id, object : MyObserver<BaseResult<TopicBean>>(contextRef?.get(), false) {
                override fun error(e: Throwable) {
                    Logger.e(e)
                    view?.onEmpty()
                }

                override fun next(result: BaseResult<TopicBean>) {
                    // A network failure and a non-zero code both end in onEmpty, the latter after
                    // toasting the server message.
                    if (result.codeIsZero()) {
                        view?.onTopicLoaded(result.data)
                    } else {
                        showToast(result.message)
                        view?.onEmpty()
                    }
                }
            }
        )
    }

    fun voteTopic(voteId: String, viId: String) {
        RetrofitApis.createTopicVote(
            voteId, viId, object : MyObserver<BaseResult<VoteBean>>(contextRef?.get(), false) {
                override fun error(e: Throwable) {
                    Logger.e(e)
                    // onVoteSubmitted is reached only on the failure paths; a successful vote goes
                    // to onVoteLoaded instead.
                    view?.onVoteSubmitted()
                }

                override fun next(result: BaseResult<VoteBean>) {
                    if (result.codeIsZero()) {
                        view?.onVoteLoaded(result.data)
                    } else {
                        showToast(result.message)
                        view?.onVoteSubmitted()
                    }
                }
            }
        )
    }
}
