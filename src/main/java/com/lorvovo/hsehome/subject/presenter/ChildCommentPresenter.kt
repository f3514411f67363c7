/*
 * Sends reply-level actions for a special subject's comment thread to the server through
 * RetrofitApis and passes the results to a SubjectCommentView: adding, deleting and liking
 * replies, loading one comment's detail and a page of its replies, and changing a follow status.
 * Each method starts one request with a MyObserver built from the held context reference. In the
 * next callback, codeIsZero decides which view callback runs. No state is kept between calls, and
 * whenever view is null the safe-call skips the callback.
 */
package com.lorvovo.hsehome.subject.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentChildBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectLikeBean
import com.lorvovo.hsehome.subject.listener.SubjectCommentView
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

/**
 * 特殊专题页面，人评论回复业务模块
 */
class ChildCommentPresenter(context: Context) : BasePresenter<SubjectCommentView>(context) {

    /**
     * 评论回复
     * @param gdrContent 评论回复内容
     * @param id 主评论ID
     * @param replyId 回复评论ID<可为空>
     */
    fun addChildComment(gdrContent: String, id: String, replyId: String?) {
        // replyId is passed through exactly as given, so a null value reaches the API call
        // unchanged.
        RetrofitApis.createSubjectChildComment(gdrContent, id, replyId,
                object : MyObserver<BaseResult<SubjectCommentChildBean>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                Logger.e(e)
            }

            override fun next(t: BaseResult<SubjectCommentChildBean>) {
                // Only a zero code gives the new reply to the view. The server message is toasted
                // in every case, so a rejected reply is reported only through that message.
                if (t.codeIsZero()) view?.onChildCommentAdded(t.data)
                showToast(t.message)
            }

        })
    }

    /**
     * 删除子评论
     */
    fun deleteChildComment(id: String, sid: String, position: Int) {
        RetrofitApis.deleteSubjectChildComment(id, sid,
                object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                Logger.e(e)
            }

            override fun next(t: BaseResult<Any>) {
                // position is not sent to the server; it is carried through so the view knows
                // which row the accepted delete refers to.
                if (t.codeIsZero()) (view)?.onCountUpdated(position)
                showToast(t.message)
            }

        })
    }
    

    /**
     * 加载子评论详情
     */
    fun loadSubCommentDetail(id: String) {
        RetrofitApis.getSubCommentDetail(id,
                object : MyObserver<BaseResult<SubjectCommentBean>>(contextRef?.get(), false) {
                    override fun error(e: Throwable) {
                        Logger.e(e)
                        showResToast(R.string.load_data_fail)
                        // Both this failure path and the non-zero branch below end with
                        // onLoadingStarted, so the view gets the same callback however the load
                        // fails.
                        view?.onLoadingStarted()
                    }

                    override fun next(t: BaseResult<SubjectCommentBean>) {
                        if (t.codeIsZero()) {
                            view?.onCommentReplied(t.data)
                        } else {
                            showToast(t.message)
                            view?.onLoadingStarted()
                        }
                    }
                })
    }
    
    /**
     * 评论详情回复评论列表
     * isRefresh [是否刷新]
     * gdModuleId [模块id]
     * startGdrId [起始记录id]
     * perPage [每页数量]
     */
    fun loadChildCommentList(isRefresh: Boolean, gdModuleId: String, startGdrId: String, perPage: String) {
        // startGdrId and perPage are forwarded as strings, and the caller chooses the starting
        // record, not this method.
        RetrofitApis.getSubjectCommentChildList(gdModuleId, startGdrId, perPage,
                object : MyObserver<BaseResult<BaseResultItems<List<SubjectCommentChildBean>>>>(contextRef?.get(), false) {
                    override fun error(e: Throwable) {
                        Logger.e(e)
                        showResToast(R.string.load_data_fail)
                        // isRefresh is echoed back on success and in both failure paths, so the
                        // view can tell a refresh from a paged load when it resets its loading
                        // state.
                        view?.onLoadingChanged(isRefresh)
                    }

                    override fun next(t: BaseResult<BaseResultItems<List<SubjectCommentChildBean>>>) {
                        if (t.codeIsZero()) {
                            view?.onCommentsLoaded(isRefresh, t.data)
                        } else {
                            showToast(t.message)
                            view?.onLoadingChanged(isRefresh)
                        }

                    }
                })
    }

    //更新关注状态
    fun updateFocusStatus(id: String, type: String) {
        RetrofitApis.updateFocusStatus(id, type, object : MyObserver<BaseResult<UpdateFocusStatusResult>>(contextRef?.get(), false) {
            override fun next(t: BaseResult<UpdateFocusStatusResult>) {
                if (t.codeIsZero()) {
                    view?.onFocusStatusUpdated(t.data)
                    // UserUtils.refreshSessionInfo runs only on success, after the view has
                    // received the new status.
                    UserUtils.refreshSessionInfo()
                } else {
                    showToast(t.message)
                }
            }

            // This failure path shows the toast but does not log the throwable.
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }

    /**
     * 评论点赞，对评论点赞
     */
    fun likeComment(molFuncType: String, molObjId: String) {
        RetrofitApis.updataSubjectCommentLike(molFuncType, molObjId,
                object : MyObserver<BaseResult<SubjectLikeBean>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

            override fun next(t: BaseResult<SubjectLikeBean>) {
                // No position is passed here, so the view receives only the returned like data.
                if (t.codeIsZero()) (view)?.onLikeUpdated(t.data)
                showToast(t.message)
            }

        })
    }

}
