/*
 * Handles top-level comments on a special subject page for a SubjectLikeView: deleting one,
 * loading a page of them and liking one. Each method sends one RetrofitApis request, and the view
 * hears of success only when codeIsZero is true. Delete and like toast the server message on every
 * response and pass the caller's list position back with the result.
 */
package com.lorvovo.hsehome.subject.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectLikeBean
import com.lorvovo.hsehome.subject.listener.SubjectLikeView
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

/**
 * 特殊专题页面，人评论业务模块
 */
class CommentPresenter(context: Context) : BasePresenter<SubjectLikeView>(context) {

    /**
     * 删除评论
     */
    fun deleteComment(id: String, position: Int) {
        RetrofitApis.deleteSubjectComment(id, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                Logger.e(e)
            }

            override fun next(t: BaseResult<Any>) {
                if (t.codeIsZero()) view?.onCountUpdated(position)
                showToast(t.message)
            }

        })
    }

    /**
     * 加载评论列表
     */
    fun loadCommentList(isRefresh: Boolean, gdModuleId: String, gdModuleType: String, gdrModuleId: String?, perPage: String, type: String?, init: String?) {
        // The nullable gdrModuleId, type and init are forwarded as given; no defaults are filled
        // in here.
        RetrofitApis.getSubjectCommentList(gdModuleId, gdModuleType, gdrModuleId, perPage, type, init,
                object : MyObserver<BaseResult<BaseResultItems<List<SubjectCommentBean>>>>(contextRef?.get(), !isRefresh) {
                    override fun error(e: Throwable) {
                        view?.onLoadingChanged(isRefresh)
                        showResToast(R.string.load_data_fail)
                    }

                    override fun next(t: BaseResult<BaseResultItems<List<SubjectCommentBean>>>) {
                        if (t.codeIsZero()) {
                            (view)?.onCommentsLoaded(isRefresh, t.data)
                        } else {
                            (view)?.onLoadingChanged(isRefresh)
                            showToast(t.message)
                        }

                    }
                })
    }

    /**
     * 对评论点赞
     *  molObjId：对应id
     */
    fun likeComment(molFuncType: String, molObjId: String, position: Int) {
        RetrofitApis.updataSubjectCommentLike(molFuncType, molObjId,
                object : MyObserver<BaseResult<SubjectLikeBean>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

            override fun next(t: BaseResult<SubjectLikeBean>) {
                // position is handed back with the like result so the view can match it to the row
                // the like came from.
                if (t.codeIsZero()) (view)?.onLikeToggled(t.data, position)
                showToast(t.message)
            }

        })
    }
}
