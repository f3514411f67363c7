/*
 * Loads a course's exercise paper and the result of a submitted exercise, and passes each reply to
 * the attached view. Both calls count a zero result code as success; a failed request or a nonzero
 * code ends with a toast.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.contract.CourseListPresenter
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class CourseExercisePresenter(context: Context) : CourseListPresenter(context) {

    override fun loadCourses(operationType: String?, classNo: String?, taskNo: String?, courseId: String?) {
        // When courseId is null or empty, the lookup goes by classNo and taskNo. Otherwise both
        // are sent as null and courseId goes alone as examCode, so courseId "E1" ignores classNo
        // and taskNo.
        RetrofitApis.getCourseExerciseData(mlcId = operationType, cItemSid = if (courseId.isNullOrEmpty()) {
            classNo
        } else null, courseExamId = if (courseId.isNullOrEmpty()) {
            taskNo
        } else null, mlcQtnId = null, observer = object : MyObserver<BaseResult<CourseExerciseBean>>(contextRef?.get()) {
            // Clears the view before the toast, while filterCourses only toasts on failure.
            override fun error(e: Throwable) {
                view?.onDataEmpty()
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<CourseExerciseBean>) {
                if (result.codeIsZero()) {
                    view?.onExerciseSelected(result.data)
                } else {
                    view?.onDataEmpty()
                    showToast(result.message)
                }
            }

        }, examCode = courseId)
    }

    override fun filterCourses(mMlcId: String, cItemSid: String, examId: String, level2: String?) {
        // level2 is passed on as arId and may be null.
        RetrofitApis.getExerciseResult(mMlcId, cItemSid, examId, object : MyObserver<BaseResult<CourseExerciseBean>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<CourseExerciseBean>) {
                if (result.codeIsZero()) {
                    view?.showExerciseDetail(result.data)
                } else {
                    showToast(result.message)
                }
            }

        }, arId = level2)
    }

}
