package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.CourseExercisePresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.LearningCourse
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class LearningCoursePresenter(context: Context) : CourseExercisePresenter(context) {
    override fun loadExercise(isRefresh: Boolean, page: String, perPage: String) {
        // The string templates give back the same text, so page and perPage are sent unchanged;
        // the observer gets !isRefresh as its second argument.
        RetrofitApis.getLearningCourseList("$page", "$perPage", object : MyObserver<BaseResult<BaseResultItems<List<LearningCourse>>>>(contextRef?.get(), !isRefresh) {
            override fun next(result: BaseResult<BaseResultItems<List<LearningCourse>>>) {
                if (result.codeIsZero()) {
                    view?.showLearningCourses(isRefresh, result.data)
                } else {
                    showToast(result.message)
                    // Both failure paths call setLoading(isRefresh) instead of
                    // showLearningCourses, so the view is told about every outcome, not only
                    // success.
                    view?.setLoading(isRefresh)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                view?.setLoading(isRefresh)
            }
        })
    }
}
