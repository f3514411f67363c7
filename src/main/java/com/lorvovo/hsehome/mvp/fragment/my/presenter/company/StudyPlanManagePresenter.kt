/*
 * Loads, shows and deletes one study plan for the StudyPlanDetailView. Each method starts a
 * RetrofitApis request with an observer built on the stored context, then routes the reply code to
 * the view, a toast or an EventBus event. Request errors are only logged. The two detail loaders
 * share the same handling for success and for code "PH90005", which posts a StartFragmentEvent
 * opening MyStudyFragment instead of showing the plan.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.contract.my.StudyPlanDetailView
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.MyStudyFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus

class StudyPlanManagePresenter(context: Context) : BasePresenter<StudyPlanDetailView>(context) {

    /**
     * The view gets true when the delete reply code is zero and false otherwise, and the server
     * message is toasted in both cases.
     */
    fun deleteStudyPlan(studyPlanId: Int) {
        RetrofitApis.deleteStudyPlan(studyPlanId, object : MyObserver<BaseResult<Any>>(
            contextRef!!.get()) {
            override fun error(e: Throwable) {
                Logger.d(e)
            }

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    view?.apply {
                        showStudyPlanLoading(true)
                    }
                } else {
                    view?.apply {
                        showStudyPlanLoading(false)
                    }
                }
                showToast(result.message)
            }
        })
    }

    /**
     * Sends readStatus "1" with the request. Nonzero codes other than "PH90005" are dropped
     * without telling the user.
     */
    fun loadStudyPlanDetail(studyPlanId: Int) {
        RetrofitApis.studyPlanDetail(studyPlanId, object : MyObserver<BaseResult<StudyPlanDetailBean>>(
            contextRef!!.get()) {
            override fun error(e: Throwable) {
                Logger.d(e)
            }

            override fun next(result: BaseResult<StudyPlanDetailBean>) {
                if (result.codeIsZero()) {
                    view?.apply {
                        showStudyPlanDetail(result.data)
                    }
                } else if (result.code == "PH90005") {
                    EventBus.post(StartFragmentEvent(MyStudyFragment.create()))
                }
            }
        }, readStatus = "1")
    }
    /**
     * Differs from loadStudyPlanDetail in two ways: it sends getMoreInfo 1 instead of readStatus,
     * and it toasts the message for any other nonzero code.
     */
    fun loadStudyPlanDetailWithToast(studyPlanId: Int) {
        RetrofitApis.studyPlanDetail(studyPlanId, object : MyObserver<BaseResult<StudyPlanDetailBean>>(
            contextRef!!.get()) {
            override fun error(e: Throwable) {
                Logger.d(e)
            }
            override fun next(result: BaseResult<StudyPlanDetailBean>) {
                if (result.codeIsZero()) {
                    view?.apply {
                        showStudyPlanDetail(result.data)
                    }
                } else if (result.code == "PH90005") {
                    EventBus.post(StartFragmentEvent(MyStudyFragment.create()))
                }else{
                    showToast(result.message)
                }
            }
        },getMoreInfo = 1)
    }
}
