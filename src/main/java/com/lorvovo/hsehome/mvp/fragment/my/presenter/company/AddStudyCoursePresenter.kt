/*
 * Fetches the company course list for an optional keyword and hands the data of a successful
 * result to the attached StudyPlanCourseView. A non-zero result code or a request error is shown
 * as a toast and logged instead.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.contract.my.StudyPlanCourseView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanCourseBean
import com.lorvovo.hsehome.toast.showToast

class AddStudyCoursePresenter(context: Context) : BasePresenter<StudyPlanCourseView>(context) {

    fun loadCompanyCourses(keyword: String?) {
        RetrofitApis.getSelectCompanyCourseList(object : MyObserver<BaseResult<StudyPlanCourseBean>>(contextRef?.get()) {
            override fun next(result: BaseResult<StudyPlanCourseBean>) {
                if (result.codeIsZero()) {
                    // The view is nullable, so a result that arrives with no view attached is
                    // dropped without error.
                    view?.showStudyPlanCourse(result.data)
                } else {
                    showToast(result.message)
                    Logger.e(result.message)
                }
            }

            override fun error(e: Throwable) {
                showToast(e.message.toString())
                Logger.e(e.message)
            }
        }, keyword)
    }
}
