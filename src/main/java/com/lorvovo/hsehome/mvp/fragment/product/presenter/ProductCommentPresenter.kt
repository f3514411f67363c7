/*
 * Sends comment-related requests through RetrofitApis and passes each outcome to the attached
 * CommentContract view. Every method builds its own anonymous MyObserver: next checks codeIsZero
 * and hands result.data to a matching view method, and error shows the generic load_data_fail
 * toast. Loading the detail, loading replies and updating focus toast the server message only on
 * failure, while publishing, deleting and liking toast it on every response. The view is always
 * reached with ?., so a response that arrives after the view is gone skips the view update but
 * still shows its toast.
 */
package com.lorvovo.hsehome.mvp.fragment.product.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.product.view.CommentContract
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentChildBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentLikeResultBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

/**
 * 评论相关网络请求Presenter
 */
class ProductCommentPresenter(context: Context) : BasePresenter<CommentContract>(context) {
    /**
     * 获取评论信息详情
     */
    fun loadCommentDetail(id: String) {
        RetrofitApis.getCommentDetail(id, object : MyObserver<BaseResult<ProductCommentBean>>(contextRef?.get(), false) {
            override fun next(result: BaseResult<ProductCommentBean>) {
                if (result.codeIsZero()) {
                    view?.showComment(result.data)
                } else {
                    showToast(result.message)
                    // Both failure paths end in showCommentEmpty, so the view leaves its loading
                    // state whether the server rejected the request or the call threw.
                    view?.showCommentEmpty()
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e)
                showResToast(R.string.load_data_fail)
                view?.showCommentEmpty()
            }
        })
    }

    /**
     * 发布回复
     */
    fun publishChildComment(targetId: String, content: String, childUserId: String?, childObjType: String?) {
        RetrofitApis.publishChildComment(targetId, content, childUserId, childObjType, object : MyObserver<BaseResult<ProductCommentChildBean>>(contextRef?.get()) {
            override fun next(result: BaseResult<ProductCommentChildBean>) {
                if (result.codeIsZero()) {
                    view?.showChildComment(result.data)
                }
                // The server message is toasted on success and on failure alike, so the server
                // text is the only feedback for a rejected reply.
                showToast(result.message)
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                Logger.e(e)
            }
        })
    }

    /**
     * 删除回复
     */
    fun deleteChildComment(id: String, commentPosition: Int) {
        RetrofitApis.deleteChildComment(id, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    // Only the caller's commentPosition reaches the view, not the deleted id or
                    // any server data, so the caller must pass the position of the comment that
                    // owns the reply.
                    view?.updateCommentCount(commentPosition)
                }
                showToast(result.message)
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                Logger.e(e)
            }
        })
    }

    /**
     * 获取回复二级评论
     */
    fun loadChildComments(isLoad: Boolean, hc_id: String, last_hcr_id: String, per_page: String) {
        // isLoad is never sent to the server; it is handed back unchanged in every outcome, so the
        // view can tell a first load from a further page.
        RetrofitApis.getCommentChildList(hc_id, last_hcr_id, per_page, object : MyObserver<BaseResult<BaseResultItems<List<ProductCommentChildBean>>>>(contextRef?.get(), false) {
            override fun next(result: BaseResult<BaseResultItems<List<ProductCommentChildBean>>>) {
                if (result.codeIsZero()) {
                    view?.showChildComments(isLoad, result.data)
                } else {
                    showToast(result.message)
                    // Like the error path, a rejected response calls setCommentLoadMore(isLoad),
                    // so the view ends its loading state for that request.
                    view?.setCommentLoadMore(isLoad)
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e)
                showResToast(R.string.load_data_fail)
                view?.setCommentLoadMore(isLoad)
            }
        })
    }

    /**
     * 更新关注状态
     */
    fun updateFocusStatus(id: String, type: String) {
        RetrofitApis.updateFocusStatus(id, type,
                object : MyObserver<BaseResult<UpdateFocusStatusResult>>(contextRef?.get(), false) {
                    override fun next(result: BaseResult<UpdateFocusStatusResult>) {
                        if (result.codeIsZero()) {
                            view?.showFocusResult(result.data)
                            // The session info is refreshed only after a successful change, and
                            // only after the view has been given the new focus result.
                            UserUtils.refreshSessionInfo()
                        } else {
                            showToast(result.message)
                        }
                    }

                    override fun error(e: Throwable) {
                        showResToast(R.string.load_data_fail)
                    }
                })
    }

    /**
     * 回复点赞
     */
    fun toggleCommentLike(hc_id: String) {
        // The request carries only hc_id, so the same call serves both liking and unliking, and
        // the view learns the outcome from result.data.
        RetrofitApis.updateCommentLike(hc_id, object : MyObserver<BaseResult<ProductCommentLikeResultBean>>(contextRef?.get()) {
            override fun next(result: BaseResult<ProductCommentLikeResultBean>) {
                if (result.codeIsZero()) {
                    view?.showCommentLikeResult(result.data)
                }
                showToast(result.message)
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }
}
