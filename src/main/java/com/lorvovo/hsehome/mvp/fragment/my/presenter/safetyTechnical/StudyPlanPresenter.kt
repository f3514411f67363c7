/*
 * Loads a zone's study plans and hands them to ZoneStudyPlanView only when at least one plan is
 * present. The request sends zoneId with a fixed second argument, and the observer gets the
 * context and true. A zero code with items calls onStudyPlanLoaded with the whole data object. A
 * non-zero code toasts the message, and errors are only logged.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.safetyTechnical

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.presenter.view.zone.ZoneStudyPlanView
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneStudyPlanListBean
import com.lorvovo.hsehome.toast.showToast

class StudyPlanPresenter(context: Context) :
    BasePresenter<ZoneStudyPlanView>(context) {

    fun loadStudyPlans(zoneId: String) {

        RetrofitApis.getZoneStudyPlanList(zoneId, "ajfem2023",
            object :
                MyObserver<BaseResult<BaseResultItems<List<ZoneStudyPlanListBean>>>>(
                    contextRef?.get(),
                    true
                ) {
                override fun error(e: Throwable) {
                    Logger.e(e)
                }

                override fun next(result: BaseResult<BaseResultItems<List<ZoneStudyPlanListBean>>>) {
                    when {
                        result.codeIsZero() -> {
                            result.data.run {
                                // An empty plan list leaves the view untouched.
                                if (items.isNullOrEmpty())
                                    // run is inline, so this return leaves next itself and skips
                                    // the view call; null items are treated the same as an empty
                                    // list.
                                    return

                                view?.onStudyPlanLoaded(result.data)

                            }

                        }
                        else -> {

                            showToast(result.message)
                        }
                    }

                }

            })

    }


}
