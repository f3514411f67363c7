/*
 * Loads pages of study plan notices for a StudyPlayListView, filtered by a published flag and a
 * status. Successful pages go to showStudyPlayList with the refresh flag. Server failures and
 * network errors both call showStudyPlayListLoading with that same flag, so the view can leave its
 * loading state.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.StudyPlayListView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlayNoticeBean
import com.lorvovo.hsehome.toast.showToast

class StudyPlayNoticePresenter(context: Context) :
    BasePresenter<StudyPlayListView>(context) {

    fun loadStudyPlayNotices(refresh: Boolean, page: Int, pageSize: Int, published: Boolean, status: Int) {
        // published true sends "1" and false sends "2". page and pageSize go as strings, and the
        // constant 2 and null fill the remaining arguments.
        RetrofitApis.getStudyPlayNotifyList(
            page.toString(),
            pageSize.toString(),
            (if (published) 1 else 2).toString(),
            2,
            status,
            null,
            object : MyObserver<BaseResult<BaseResultItems<List<StudyPlayNoticeBean>>>>(contextRef!!.get()) {
                override fun next(result: BaseResult<BaseResultItems<List<StudyPlayNoticeBean>>>) {
                    if (result.codeIsZero()) {
                        viewRef?.get()?.showStudyPlayList(refresh, result.data)
                    } else {
                        // A non-zero code resets loading and also toasts the server message; a
                        // network error below only logs, with no toast.
                        viewRef?.get()?.showStudyPlayListLoading(refresh)
                        result.message.showToast()
                    }
                }

                override fun error(e: Throwable) {
                    viewRef?.get()?.showStudyPlayListLoading(refresh)
                    Logger.e(e)
                }
            })
    }

}
