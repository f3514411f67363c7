/*
 * Loads a course's detail by code for a study-result screen and routes the reply to the view.
 * Success passes the data to showCourseInfo. A non-zero code or a transport error both put the
 * view into its empty info state, each with a toast: the server message in one case and the
 * load_data_fail string in the other.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.mvp.contract.CourseInfoPresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class CourseStudyResultPresenter(context: Context) : CourseInfoPresenter(context) {

    override fun loadCourseInfo(
        courseCode: String,
        mlcId: String,
        privId: String,
        isShowLoading: Boolean
    ) {
        // Same request as CoursePresenter.submitAnswer except for the trailing "-1" after mlcId
        // and privId. isShowLoading is forwarded to MyObserver.
        RetrofitApis.loadCourseDetailByCode(
            courseCode,
            object :
                MyObserver<BaseResult<CourseDetailBean>>(contextRef?.get(), isShowLoading) {
                override fun error(e: Throwable) {
                    R.string.load_data_fail.showResToast()
                    view?.showInfoEmpty()
                }

                override fun next(result: BaseResult<CourseDetailBean>) {
                    if (result.codeIsZero()) {
                        view?.showCourseInfo(result.data)
                    } else {
                        view?.showInfoEmpty()
                        showToast(result.message)
                    }
                }
            },
            mlcId, privId, "-1"
        )
    }
}
