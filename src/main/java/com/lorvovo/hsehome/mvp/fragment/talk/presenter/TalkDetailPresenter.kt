/*
 * Backs the discussion detail screen: each public method sends one RetrofitApis request and turns
 * its result into a call on the attached TalkCommentView or into a toast. A response counts as
 * success only when codeIsZero holds. Otherwise the server's message is toasted, and some methods
 * also tell the view to fall back. The methods are independent and can be called in any order.
 * However, loadTalkDetail and loadComments cast the view to TalkDetailFragment in onSubscribe, so
 * they need that fragment as the view. The comment calls pass the fixed type "discuss".
 */
package com.lorvovo.hsehome.mvp.fragment.talk.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.comment.presenter.TalkCommentPresenter
import com.lorvovo.hsehome.comment.view.TalkCommentView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.CommentBean
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkDetailBean
import com.lorvovo.hsehome.mvp.fragment.talk.view.TalkDetailFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import io.reactivex.disposables.Disposable

/**
 * 交流详情
 * @param context Context
 * @property model TalkCommentPresenter
 */
class TalkDetailPresenter(context: Context) : BasePresenter<TalkCommentView>(context) {
    private val model by lazy {
        TalkCommentPresenter(context)
    }

    /**
     * @param mDcsId String
     */
    fun deleteTalk(mDcsId: String) {
        // Success only asks the view to refresh; a failing code shows the server's message, while
        // a transport error shows a fixed delete-failed string.
        RetrofitApis.deleteTalkById(mDcsId,
            object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                override fun next(result: BaseResult<Any>) {
                    if (result.codeIsZero()) {
                        view?.showRefreshComplete()
                    } else {
                        showToast(result.message)
                    }
                }

                override fun error(e: Throwable) {
                    showResToast(R.string.talk_delete_fail)
                }

            })
    }

    /**
     * @param id String
     */
    fun loadTalkDetail(id: String) {
        // Both a non-zero code and a transport error end in showEmpty; only the code path toasts,
        // while the error is only logged.
        RetrofitApis.getTalkDetailById(id,
            object : MyObserver<BaseResult<TalkDetailBean>>(contextRef?.get(), false) {
                override fun next(result: BaseResult<TalkDetailBean>) {
                    if (result.codeIsZero()) {
                        view?.showTalkDetail(result.data)
                    } else {
                        showToast(result.message)
                        view?.showEmpty()
                    }

                }

                override fun error(e: Throwable) {
                    Logger.d(e)
                    view?.showEmpty()
                }

                override fun onSubscribe(d: Disposable) {
                    // super runs first, then the subscription is handed to the fragment's
                    // addDisposable; the cast throws ClassCastException if the view is of any
                    // other type, and nothing is added when the view reference is gone.
                    super.onSubscribe(d)
                    viewRef?.get()?.apply {
                        (this as TalkDetailFragment).addDisposable(d)
                    }
                }
            })
    }

    /**
     * Load comments
     * @param isRefresh Boolean
     * @param id String
     * @param sort String
     * @param page String
     * @param perPage String
     */
    fun loadComments(isRefresh: Boolean,id:String,sort:String,page: String,perPage:String) {
        // isRefresh is only passed through: to showComments on success, or to setLoadMoreEnabled
        // on a non-zero code or a transport error.
        RetrofitApis.getCommentList("discuss",id,sort,page,perPage,
            object : MyObserver<BaseResult<BaseResultItems<List<CommentBean>>>>(contextRef?.get(), false) {
                override fun next(result: BaseResult<BaseResultItems<List<CommentBean>>>) {
                    if (result.codeIsZero()) {
                        view?.showComments(isRefresh,result.data)
                    } else {
                        showToast(result.message)
                        view?.setLoadMoreEnabled(isRefresh)
                    }
                }
                override fun error(e: Throwable) {
                    view?.setLoadMoreEnabled(isRefresh)
                }
                override fun onSubscribe(d: Disposable) {
                    // Same registration as in loadTalkDetail, with the same need for a
                    // TalkDetailFragment view.
                    super.onSubscribe(d)
                    viewRef?.get()?.apply {
                        (this as TalkDetailFragment).addDisposable(d)
                    }
                }
            })
    }

    /**
     * @param id String
     * @param isChild String
     * @param nowPage Int
     */
    fun deleteComment(id: String, isChild: String,nowPage:Int) {
        // The server message is toasted whatever the code; only on success does the view get
        // nowPage back through showPageCount.
        RetrofitApis.deleteComment("discuss",id, isChild,
            object : MyObserver<BaseResult<Any>>(contextRef?.get()) {

                override fun next(result: BaseResult<Any>) {
                    if (result.codeIsZero()) {
                        view?.showPageCount(nowPage)
                    }
                    showToast(result.message)
                }

                override fun error(e: Throwable) {
                    showResToast(R.string.load_data_fail)
                    Logger.d(e)
                }
            })
    }

    /**
     *
     * @param mDcsId String
     * @param id String
     * @param isChild String
     * @param status String
     * @param commentCount Int
     */
    fun likeComment(mDcsId: String, id: String, isChild: String, status: String, commentCount: Int) {
        // commentCount is not computed here: the caller's value reaches showCommentCount only on
        // success, and the server message is toasted either way.
        RetrofitApis.postCommentLike("discuss",mDcsId, id, isChild, status,
            object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                override fun next(result: BaseResult<Any>) {
                    if (result.codeIsZero()) {
                        view?.showCommentCount(commentCount)
                    }
                    showToast(result.message)
                }

                override fun error(e: Throwable) {
                    showResToast(R.string.load_data_fail)
                }
            })
    }

    /**
     * Toggle focus
     * @param id String
     * @param type String
     */
    fun toggleFocus(id: String, type: String) {
        // Success updates the view and then refreshes the stored user session; a non-zero code
        // toasts, and a transport error is ignored with no feedback.
        RetrofitApis.updateFocusStatus(id, type,
            object : MyObserver<BaseResult<UpdateFocusStatusResult>>(contextRef?.get(), false) {
                override fun next(result: BaseResult<UpdateFocusStatusResult>) {
                    if (result.codeIsZero()) {
                        view?.showFocusStatus(result.data)

                        // 更新用户session
                        UserUtils.refreshSessionInfo()
                    } else {
                        showToast(result.message)
                    }
                }

                override fun error(e: Throwable) {
                }
            })
    }
}
