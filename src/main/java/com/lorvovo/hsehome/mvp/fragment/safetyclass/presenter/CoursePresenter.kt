/*
 * Fetches two things for a course answer screen and hands each reply to the view: an exercise
 * result for one item and exam, and a course's detail looked up by its code. Both observers count
 * a reply as successful only when codeIsZero() holds, and then pass result.data to the view. Any
 * other code toasts the server's message, and a transport error toasts the load_data_fail string
 * instead. The view is reached through a nullable reference, so a reply that arrives with no view
 * attached changes nothing on screen, but the toast calls still run because they do not go through
 * view.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.mvp.contract.CourseAnswerPresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class CoursePresenter(context: Context) : CourseAnswerPresenter(context) {

    override fun saveAnswerDraft(mMlcId: String, cItemSid: String, examId: String) {
        // Sends the three ids to getExerciseResult. On success the view gets the data together
        // with the same cItemSid and examId, passed back unchanged.
        RetrofitApis.getExerciseResult(
            mMlcId,
            cItemSid,
            examId,
            object : MyObserver<BaseResult<CourseExerciseBean>>(contextRef?.get()) {
                override fun error(e: Throwable) {
                    // A failure here only toasts and leaves the view as it was. The detail request
                    // below also moves the view to its empty state.
                    R.string.load_data_fail.showResToast()
                }

                override fun next(result: BaseResult<CourseExerciseBean>) {
                    if (result.codeIsZero()) {
                        view
                            ?.showAnswer(result.data, cItemSid, examId)
                    } else {
                        showToast(result.message)
                    }
                }
            }
        )
    }

    /**
     * Loads the course detail by code, like CourseStudyResultPresenter, but without that call's extra
     * "-1" argument. isShowLoading controls the loading display for this request.
     */
    override fun submitAnswer(
        mCourseCode: String,
        mMlcId: String,
        mMLcPriId: String,
        isShowLoading: Boolean
    ) {
        // mMlcId and mMLcPriId come after the observer in this call's argument list.
        RetrofitApis.loadCourseDetailByCode(
            mCourseCode,
            object : MyObserver<BaseResult<CourseDetailBean>>(contextRef?.get(), isShowLoading) {
                override fun error(e: Throwable) {
                    R.string.load_data_fail.showResToast()
                    view?.showEmpty()
                }

                override fun next(result: BaseResult<CourseDetailBean>) {
                    if (result.codeIsZero()) {
                        view?.showDetail(result.data)
                    } else {
                        view?.showEmpty()
                        showToast(result.message)
                    }
                }
            },
            mMlcId, mMLcPriId
        )
    }
}
