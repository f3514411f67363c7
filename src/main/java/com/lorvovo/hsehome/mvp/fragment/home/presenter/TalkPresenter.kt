/*
 * Loads a page of talk posts and, for later pages of a large enough list, chains a second request
 * for recommended users before handing both to the view. loadTalks chooses between delivering the
 * list directly and calling loadRecommendUsers, which then delivers the talk data on each of its
 * paths. changeFocus works on its own: it sends a focus update for one user and, on success,
 * notifies the view and refreshes session info through UserUtils.
 */
package com.lorvovo.hsehome.mvp.fragment.home.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.talk.bean.RecommendUserBean
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean
import com.lorvovo.hsehome.list.contract.TalkFocusPresenter
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus

class TalkPresenter(context: Context) : TalkFocusPresenter(context) {

    override fun loadTalks(
        isRefresh: Boolean,
        mIdstId: String,
        mClsId: String,
        mSort: String,
        page: Int,
        perPage: Int,
        size: Int,
        showProgressDialog: Boolean
    ) {
        RetrofitApis.getTalkList(
            mIdstId,
            mClsId,
            mSort,
            page.toString(),
            perPage.toString(),
            size.toString(),
            object : MyObserver<BaseResult<BaseResultItems<List<TalkListItemBean>>>>(
                contextRef?.get(),
                showProgressDialog
            ) {
                override fun next(result: BaseResult<BaseResultItems<List<TalkListItemBean>>>) {
                    if (result.codeIsZero()) {
                        // Example: a load with isRefresh false and total_count 10 starts the
                        // recommendation request with the same page and perPage, while total_count
                        // 6 or any refresh delivers the list at once.
                        if (!isRefresh && result.data.total_count > 6) {
                            //获取推荐用户列表
                            loadRecommendUsers(
                                page.toString(),
                                perPage.toString(),
                                "mix",
                                result.data
                            )
                        } else {
                            // 9007 is posted on this direct path and in the error path of
                            // loadRecommendUsers, but not after a nonzero recommendation code.
                            EventBus.post(9007)

                            view?.onTalkListLoaded(isRefresh, result.data)
                        }
                    } else {
                        showToast(result.message)
                        view?.setLoading(isRefresh)
                    }
                }

                override fun error(e: Throwable) {
                    Logger.e(e)
                    view?.setLoading(isRefresh)
                }
            })

    }

    override fun changeFocus(
        position: Int,
        idst_id: Int,
        type: String
    ) {

        // The second MyObserver argument is always false for focus updates.
        RetrofitApis.updateFocusStatus(idst_id.toString(), type, object :
            MyObserver<BaseResult<UpdateFocusStatusResult>>(contextRef?.get(), false) {
            override fun next(result: BaseResult<UpdateFocusStatusResult>) {
                when {
                    result.codeIsZero() -> {
                        view?.onFocusChanged(position, idst_id, result.data)
                        // Session info is refreshed only on a zero code, after the view has been
                        // told.
                        UserUtils.refreshSessionInfo()
                    }
                    else -> showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                // On error the view is not called, so position and idst_id are not reported back.
                showResToast(R.string.load_data_fail)
            }

        })

    }


    /**
     * talkListdata is carried through unchanged, so every outcome still delivers the talk page to
     * the view.
     */
    fun loadRecommendUsers(
        mPage: String,
        mPerPage: String,
        mInfoLevel: String,
        talkListdata: BaseResultItems<List<TalkListItemBean>>
    ) {
        RetrofitApis.getRecommendUserList(mPage, mPerPage, mInfoLevel, object :
            MyObserver<BaseResult<BaseResultItems<List<RecommendUserBean>>>>(
                contextRef?.get(),
                false
            ) {
            override fun next(result: BaseResult<BaseResultItems<List<RecommendUserBean>>>) {
                if (result.codeIsZero()) {
                    view?.onRecommendUsersLoaded(result.data, talkListdata)
                } else {
                    // The fallback passes false as the refresh flag, which matches loadTalks,
                    // since loadTalks only calls this method when isRefresh is false.
                    view?.onTalkListLoaded(false, talkListdata)
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                EventBus.post(9007)
                Logger.e(e)
                view?.onTalkListLoaded(false, talkListdata)
            }

        })

    }
}
