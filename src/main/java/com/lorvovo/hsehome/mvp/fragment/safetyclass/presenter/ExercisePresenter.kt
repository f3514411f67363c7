/*
 * Loads exercise questions for a course item and uploads the user's answers. Answers are built as
 * a questionnaire object and sent as a Gson JSON string. Both requests treat codeIsZero() as
 * success. Loading ends the exercise view on any failure. Uploading only toasts on failure and
 * leaves the view as it was.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.SubmitQuestionnaireDataBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UploadQuestionnaire
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class ExercisePresenter(context: Context) : com.lorvovo.hsehome.mvp.contract.ExercisePresenter(context) {

    /**
     * Loads the exercise questions of a course item.
     */
    override fun saveDraft(
        mMlcId: String,
        mCItemSid: String,
        mCourseExamId: String,
        mMlcQtnId: String
    ) {
        RetrofitApis.getCourseExerciseData(
            mMlcId,
            mCItemSid,
            mCourseExamId,
            mMlcQtnId,
            object : MyObserver<BaseResult<CourseExerciseBean>>(contextRef?.get()) {
                override fun error(e: Throwable) {
                    // A load failure ends the exercise on screen before the toast. A non-zero code
                    // below does the same.
                    view?.showExerciseEnd()
                    R.string.load_data_fail.showResToast()
                }

                override fun next(result: BaseResult<CourseExerciseBean>) {
                    if (result.codeIsZero()) {
                        view?.showExercise(result.data)
                    } else {
                        view?.showExerciseEnd()
                        showToast(result.message)
                    }
                }
            }
        )
    }

    override fun submitExercise(
        atkId: Int,
        usingTime: Int,
        mMyAnswerMap: HashMap<Int, ArrayList<Any>>,
        totalQuestionNumber: Int
    ) {
        val questionnaire = UploadQuestionnaire()
        questionnaire.atkId = atkId
        // Question numbers start at 1
        for (i in 1..totalQuestionNumber) {
            val bean = SubmitQuestionnaireDataBean()
            bean.selection = mMyAnswerMap[i]
            // Every entry gets the same overall usingTime. The time is not split per question.
            bean.usingTime = usingTime
            questionnaire.submitData.add(bean)
        }
        // The whole questionnaire, including atkId and every entry, is serialized by a fresh Gson
        // instance and passed to uploadExerciseAnswer as a string.
        val json = Gson().toJson(questionnaire)
        RetrofitApis.uploadExerciseAnswer(
            json,
            object : MyObserver<BaseResult<CourseExerciseBean>>(contextRef?.get()) {
                override fun error(e: Throwable) {
                    R.string.load_data_fail.showResToast()
                }

                override fun next(result: BaseResult<CourseExerciseBean>) {
                    if (result.codeIsZero()) {
                        view?.showExerciseResult(result.data)
                    } else {
                        showToast(result.message)
                    }
                }
            }
        )

    }
}
