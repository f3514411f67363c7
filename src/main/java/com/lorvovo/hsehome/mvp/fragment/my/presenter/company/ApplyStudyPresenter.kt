/*
 * Loads the detail of one study application and sends a rejection for it through RetrofitApis,
 * reporting results to an ApplyStudyDetailView. Each request wraps its callbacks in a MyObserver
 * built from the context held in contextRef. Server replies reach next, which branches on
 * codeIsZero, and transport failures reach error, which only logs. Before a detail is shown, the
 * course info's learn mode may be filled in from its learn type. The view is read through
 * currentView when the callback runs, so if it is null by then the result is dropped.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.contract.my.ApplyStudyDetailView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyStudyDetailBean
import com.lorvovo.hsehome.toast.showToast

class ApplyStudyPresenter(context: Context) :
        BasePresenter<ApplyStudyDetailView>(context) {

    private val currentView: ApplyStudyDetailView?
        get() = view

    fun loadApplyStudyDetail(applyId: Int) {
        // contextRef must be non-null when this is called, or the !! throws before any request is
        // sent.
        RetrofitApis.applyStudyDetail(applyId, object : MyObserver<BaseResult<ApplyStudyDetailBean>>(contextRef!!.get()) {

            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(t: BaseResult<ApplyStudyDetailBean>) {
                if (t.codeIsZero()) {
                    val purchaseCourseItemBean = t.data!!.courseInfo
                    // fall back to the course's learn type when no learn mode is set
                    if (purchaseCourseItemBean != null &&
                            purchaseCourseItemBean.learnMode == "" &&
                            !purchaseCourseItemBean.courseLearnType.isNullOrEmpty() &&
                            purchaseCourseItemBean.courseLearnType != "cust") {
                        // For example, a blank learn mode with learn type "cust" stays blank,
                        // while any other non-empty type such as "x" is copied over. A learn mode
                        // that is already set is never touched.
                        purchaseCourseItemBean.learnMode = purchaseCourseItemBean.courseLearnType!!
                    }
                    currentView?.showApplyStudyDetail(t.data)
                } else {
                    showToast(t.message)
                }
            }
        })
    }

    fun rejectApplyStudy(applyId: Int) {
        // A rejection sends the id as a string together with the status "nopass".
        RetrofitApis.updateApplyStudy(applyId.toString(), "nopass", object : MyObserver<BaseResult<Any>>(contextRef!!.get()) {
            override fun error(e: Throwable) {
                Logger.e(e)

            }

            override fun next(t: BaseResult<Any>) {
                if (t.codeIsZero()) {
                    // On success the view gets true and on a non-zero code it gets false. A
                    // transport error only reaches error, so the view hears nothing in that case.
                    currentView?.showApplyStudyLoading(true)
                } else {
                    currentView?.showApplyStudyLoading(false)

                }
            }
        })
    }
}
