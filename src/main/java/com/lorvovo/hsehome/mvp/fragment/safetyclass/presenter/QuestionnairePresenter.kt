package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.mvp.contract.RecordPresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.SubmitQuestionnaireDataBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UploadQuestionnaire
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class QuestionnairePresenter(context: Context) : RecordPresenter(context) {

    override fun submitRecord(
        atkId: Int,
        usingTime: Int,
        mMyAnswerMap: HashMap<Int, ArrayList<Any>>,
        answerListSize: Int,
        planId: String
    ) {
        val submitAtkBean = UploadQuestionnaire()
        submitAtkBean.atkId = atkId
        submitAtkBean.planId = planId
        // Question ids run from 1 to answerListSize, so answer map keys are 1-based, and a size of
        // 0 sends no questions. A missing key gives a null selection, but the entry is still
        // added, keeping one entry per question in order.
        for (index in 1..answerListSize) {
            val questionId = index

            val questionnaireBeanCopy = submitAtkBean.submitData
            val question = SubmitQuestionnaireDataBean()
            val selection = mMyAnswerMap[questionId]
            question.selection = selection
            // Every question carries the same usingTime value.
            question.usingTime = usingTime
            questionnaireBeanCopy.add(question)
        }
        val json = Gson().toJson(submitAtkBean)
        RetrofitApis.uploadExerciseAnswer(
            json,
            object : MyObserver<BaseResult<CourseExerciseBean>>(contextRef?.get()) {
                override fun error(e: Throwable) {
                    showResToast(R.string.load_data_fail)
                }

                override fun next(result: BaseResult<CourseExerciseBean>) {
                    // A nonzero code shows the server message instead of the record detail.
                    if (result.codeIsZero()) {
                        view?.showRecordDetail(result.data)
                    } else {
                        showToast(result.message)
                    }
                }
            }
        )
    }

    /**
     * On an error or a nonzero code, the view shows its empty state before the toast appears.
     */
    override fun loadRecord(examCode: String) {
        RetrofitApis.getStudyPlanQuestionnaire(
            examCode,
            object : MyObserver<BaseResult<CourseExerciseBean?>>(contextRef?.get()) {
                override fun error(e: Throwable) {
                   view?.showRecordEmpty()
                    showResToast(R.string.load_data_fail)
                }

                override fun next(result: BaseResult<CourseExerciseBean?>) {
                    if (result.codeIsZero()) {
                        view?.showRecord(result.data)
                    } else {
                        view?.showRecordEmpty()
                        showToast(result.message)
                    }
                }
            }
        )
    }
}
