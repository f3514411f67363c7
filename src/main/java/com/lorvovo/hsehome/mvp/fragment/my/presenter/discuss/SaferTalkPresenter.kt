/*
 * Loads a page of published Safer talks, deletes a talk by id and fetches one talk's detail,
 * reporting to the attached SaferPubView. Each method creates a MyObserver for its RetrofitApis
 * call and branches on codeIsZero() in next(). The list and delete calls reach the view through a
 * safe call on BasePresenter's view. The detail call does not touch the view at all: it posts a
 * StartFragmentEvent carrying a PubTalkFragment built from the detail, so the code that receives
 * that event decides how the fragment is opened.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.discuss

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.safer.SaferPubView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubTalkFragment
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoPubDiscus
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkDetailBean
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus

class SaferTalkPresenter(context: Context) : BasePresenter<SaferPubView>(context) {

    fun loadSaferTalks(
        isRefresh: Boolean,
        mUid: String,
        createCpyId: String,
        page: String,
        perPage: String,
        showDialog: Boolean
    ) {
        // The loading dialog is only shown when not refreshing
        val show = !isRefresh && showDialog
        // isRefresh is captured so both callbacks can pass it back to the view. A page request
        // with isRefresh=false and showDialog=true shows the dialog.
        val observer =
            object : MyObserver<BaseResult<BaseResultItems<List<SaferInfoPubDiscus>>>>(
                contextRef?.get(),
                show
            ) {
                override fun error(e: Throwable) {
                    Logger.e(e)
                    showResToast(R.string.load_data_fail)
                    // A network or parse failure and a non-zero code both end in onLoading with
                    // the same flag, so the view handles both the same way.
                    this@SaferTalkPresenter.view?.onLoading(isRefresh)
                }

                override fun next(result: BaseResult<BaseResultItems<List<SaferInfoPubDiscus>>>) {
                    if (result.codeIsZero()) {
                        this@SaferTalkPresenter.view?.onDiscussLoaded(isRefresh, result.data)
                    } else {
                        this@SaferTalkPresenter.view?.onLoading(isRefresh)
                        showToast(result.message)
                    }
                }
            }

        // mUid is passed before createCpyId, matching this method's own parameter order.
        RetrofitApis.getSaferInfoPubTalkList(mUid, createCpyId, page, perPage, observer)
    }

    /**
     * position only travels back to the view through onPageChanged after the server confirms the
     * delete.
     */
    fun deleteTalk(mDcsId: String, position: Int) {
        RetrofitApis.deleteTalkById(mDcsId,
            object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                override fun error(e: Throwable) {
                    // A failed call shows talk_delete_fail. A non-zero code shows the server
                    // message instead.
                    showResToast(R.string.talk_delete_fail)
                }

                override fun next(result: BaseResult<Any>) {
                    if (result.codeIsZero()) {
                        // On success nothing is toasted, unlike deleteComment in the comment
                        // presenter.
                        this@SaferTalkPresenter.view?.onPageChanged(position)
                    } else {
                        showToast(result.message)
                    }
                }
            })
    }

    fun loadTalkDetail(dcsId: String) {
        RetrofitApis.getTalkDetailById(dcsId,
            object : MyObserver<BaseResult<TalkDetailBean>>(contextRef?.get()) {
                override fun error(e: Throwable) {
                    showResToast(R.string.load_data_fail)
                }

                override fun next(result: BaseResult<TalkDetailBean>) {
                    if (result.codeIsZero()) {
                        // The detail is wrapped in a new PubTalkFragment and sent over the
                        // EventBus, so no view callback is involved.
                        EventBus.post(StartFragmentEvent(PubTalkFragment.newInstance(result.data)))
                    } else {
                        showToast(result.message)
                    }
                }
            })
    }

}
