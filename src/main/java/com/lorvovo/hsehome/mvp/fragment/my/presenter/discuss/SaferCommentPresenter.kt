/*
 * Loads one page of comments for a Safer info record and deletes single comments, passing each
 * outcome to the attached SaferCaYuView. Both methods build a MyObserver, hand it to RetrofitApis
 * and act in its callbacks. A result that passes codeIsZero() goes to the view's success callback;
 * a failed call or a non-zero code leads to a toast and, for the list, a call to onLoading. The
 * view is reached through BasePresenter's view property with a safe call, so a reply that arrives
 * while no view is attached skips the view update.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.discuss

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.safer.SaferCaYuView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoCaYuDiscus
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class SaferCommentPresenter(context: Context) : BasePresenter<SaferCaYuView>(context) {

    fun loadSaferComments(
        isRefresh: Boolean,
        createCpyId: String,
        mUid: String,
        page: String,
        perPage: String,
        showDialog: Boolean
    ) {
        // The loading dialog is only shown when not refreshing
        val show = !isRefresh && showDialog
        // isRefresh is captured by the observer so both callbacks can echo it back to the view.
        // For example, isRefresh=true with showDialog=true gives show=false, so no dialog appears.
        val observer =
            object : MyObserver<BaseResult<BaseResultItems<List<SaferInfoCaYuDiscus>>>>(
                contextRef?.get(),
                show
            ) {
                override fun error(e: Throwable) {
                    Logger.e(e)
                    showResToast(R.string.load_data_fail)
                    // The view is told through onLoading with the same isRefresh flag, which it
                    // also receives on a non-zero code.
                    this@SaferCommentPresenter.view?.onLoading(isRefresh)
                }

                override fun next(result: BaseResult<BaseResultItems<List<SaferInfoCaYuDiscus>>>) {
                    if (result.codeIsZero()) {
                        this@SaferCommentPresenter.view?.onDiscussLoaded(isRefresh, result.data)
                    } else {
                        this@SaferCommentPresenter.view?.onLoading(isRefresh)
                        showToast(result.message)
                    }
                }
            }

        // The API takes mUid before createCpyId, the reverse of this method's parameter order.
        RetrofitApis.getSaferInfoCommentTalkList(mUid, createCpyId, page, perPage, observer)
    }

    /**
     * position is not sent to the server; it is only handed back to the view after a successful
     * delete.
     */
    fun deleteComment(module: String, pstId: String, isChild: String, position: Int) {
        RetrofitApis.deleteComment(module, pstId, isChild,
            object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                override fun error(e: Throwable) {
                    showResToast(R.string.load_data_fail)
                    Logger.e(e)
                }

                override fun next(result: BaseResult<Any>) {
                    if (result.codeIsZero()) {
                        // The server message is toasted in both branches, after onPageChanged on
                        // success and on its own otherwise.
                        this@SaferCommentPresenter.view?.onPageChanged(position)
                    }
                    showToast(result.message)
                }

            })
    }
}
