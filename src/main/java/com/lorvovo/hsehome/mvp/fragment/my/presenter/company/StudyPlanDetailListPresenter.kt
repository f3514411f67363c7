/*
 * Loads one page of entries for a study plan and hands it to a StudyPlanListViewCallback together
 * with the refresh flag. A failed code toasts the server message and a transport error is only
 * logged; neither failure path calls back into the view.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.StudyPlanListViewCallback
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean
import com.lorvovo.hsehome.toast.showToast

class StudyPlanDetailListPresenter(context: Context) : BasePresenter<StudyPlanListViewCallback>(context) {


    private val currentView: StudyPlanListViewCallback?
        get() = view

    fun loadStudyPlanDetails(isRefresh: Boolean, pageIndex: Int, pageSize: Int, planId: Int) {
        // The five nulls after planId leave those parameters unset, so the observer is passed by
        // name. contextRef must be non-null, or the !! throws before the request is made.
        RetrofitApis.getStudyPlayList(pageIndex, pageSize, planId, null, null, null, null, null, observer = object : MyObserver<BaseResult<BaseResultItems<List<StudyPlanDetailBean>>>>(contextRef!!.get(), !isRefresh) {
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(t: BaseResult<BaseResultItems<List<StudyPlanDetailBean>>>) {
                if (t.codeIsZero()) {
                    currentView?.showStudyPlanList(isRefresh, t.data)
                } else {
                    showToast(t.message)
                }
            }
        })
    }
}
