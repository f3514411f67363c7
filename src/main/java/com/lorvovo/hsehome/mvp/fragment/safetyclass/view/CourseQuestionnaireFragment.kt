/*
 * Runs a course questionnaire and submits the answers. onViewCreated reads the course identifiers
 * from the arguments and builds the list. onLazyInitView hands those identifiers to the presenter,
 * and questions arrive through showExercise. The adapter reports every answer change, and the
 * commit button is enabled only when the number of answered entries equals the question count.
 * Submitting sends the average seconds per question. A successful result posts events and replaces
 * the stack down to RootFragment with the study result screen.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.PosterHandler
import com.lorvovo.hsehome.constant.COURSE_TEST_COMMIT_SUC
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.QuestionAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.setListener
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseQuestion
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseExercisePresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.rootui.RootFragment
import com.lorvovo.hsehome.mvp.contract.ExercisePresenter
import com.lorvovo.hsehome.mvp.contract.ExerciseView
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import org.jetbrains.anko.find
import org.jetbrains.anko.support.v4.withArguments
import java.util.ArrayList
import java.util.HashMap

class CourseQuestionnaireFragment : ExerciseView() {

    private var adapter: QuestionAdapter? = null
    private var exercise = CourseExerciseBean()
    private var questions = arrayListOf<CourseQuestion>()
    /**
     * This map is replaced wholesale by the adapter's map on each change. Only its size is
     * compared with the question count.
     */
    private var answers = hashMapOf<Int, ArrayList<Any>>()
    /**
     * The start time is set in seconds when the fragment object is created, so the elapsed time
     * counts from creation, not from when the questions appear.
     */
    private var startTime: Long = System.currentTimeMillis() / 1000
    private var mlcId = ""
    /**
     * The "-1" defaults are overwritten in onViewCreated. For courseExamId, "-1" means no
     * exam-linked notification is sent after submitting.
     */
    private var cItemSid = "-1"
    private var courseExamId = "-1"
    private var mlcQtnId = ""
    private var courseCode = ""
    private var priId = ""
    override fun getLayoutId(): Int = R.layout.fragment_course_questionnaire

    private fun initView() {
        requireView().find<ImageView>(R.id.leftArrow).setOnClickListener {
            // Once any answer exists, back goes through the activity's back handling, which here
            // reaches onBackPressedSupport and its confirm dialog. With no answers, the fragment
            // pops at once without asking.
            if(answers.isNotEmpty()) {
                activity?.onBackPressed()
            }else{
                pop()
            }
        }
        requireView().find<TextView>(R.id.centerTitle).text = getString(R.string.questionnaire)
        requireView().find<TextView>(R.id.tvCommit).setOnClick {
            //记录答题时间
            val costTime = (System.currentTimeMillis() / 1000 - startTime).toInt()
            presenter?.submitExercise(exercise.atkId,costTime/exercise.questionCount,answers,exercise.questionCount)
        }

        adapter = QuestionAdapter(R.layout.item_course_questionnaire_parent, questions)
        requireView().find<RecyclerView>(R.id.rvList).run {
            layoutManager = LinearLayoutManager(this@CourseQuestionnaireFragment.context)
        }
        adapter!!.bindToRecyclerView( requireView().find<RecyclerView>(R.id.rvList))
        adapter?.setListener(object : QuestionAdapter.OnAnswersChangedListener {
            override fun onSelectionChanged(data: java.util.HashMap<Int, ArrayList<Any>>) {
                // The fragment keeps the adapter's map itself instead of a copy.
                answers = data
                // With 5 questions and 4 answered entries the button stays disabled. It becomes
                // enabled only at exactly 5.
                requireView().find<TextView>(R.id.tvCommit).isEnabled = answers.size == exercise.questionCount
            }
        })
    }

    override fun onBackPressedSupport(): Boolean {
        ComNoTitleDialog(context, getString(R.string.are_you_sure_give_up_current_action), object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog, confirm: Boolean) {
                if (confirm) {
                    pop()
                }
            }
        }).setTitleCenter().show()
        // Returning true consumes the back event, so only a confirmed dialog pops the fragment.
        return true
    }

    override fun showExerciseEnd() {
        pop()
    }

    override fun showExercise(exerciseBean: CourseExerciseBean?) {
        // A null result is ignored, and the previously shown questions stay.
        if (exerciseBean == null) return
        exercise = exerciseBean
        // The adapter holds this same list object, so it is cleared and refilled in place.
        // Assigning a new list would leave the adapter showing the old one.
        questions.clear()
        questions.addAll(exercise.questionList)
        adapter?.notifyDataSetChanged()
    }

    override fun createPresenter(): ExercisePresenter {
        return com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.ExercisePresenter(context!!)
    }

    override fun showExerciseResult(resultBean: CourseExerciseBean?) {
        if (resultBean == null) return
        EventBus.post(4002)
        // Only exam-linked questionnaires post COURSE_TEST_COMMIT_SUC, and they post it 2000 ms
        // later on the shared handler. Event 4002 is posted in every successful case.
        if(courseExamId != "-1"){
            PosterHandler.instance
                .postDelayed({ EventBus.post(COURSE_TEST_COMMIT_SUC) }, 2000)
            Logger.d("发出问卷提交成功的通知：COURSE_QUETIONNAIR_COMMIT_SUC")
        }
        // Pops back to RootFragment, keeping it (false), then starts the result screen built from
        // the stored course identifiers.
        startWithPopTo(CourseStudyResultFragment.newInstance(courseCode, mlcId, priId), RootFragment::class.java, false)
    }

    override fun onLazyInitView(state: Bundle?) {
        super.onLazyInitView(state)
        // The draft call uses the identifiers that onViewCreated has already copied from the
        // arguments.
        presenter?.saveDraft(mlcId, cItemSid, courseExamId, mlcQtnId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mlcId = arguments?.getString("arg_mlc_id")?:""
        // cItemSid, courseExamId, mlcQtnId and priId must be present or these lines throw. mlcId
        // and courseCode fall back to empty strings.
        cItemSid = arguments?.getString("arg_c_item_sid")!!
        courseExamId = arguments?.getString("arg_course_exam_id")!!
        mlcQtnId = arguments?.getString("arg_mlc_qtn_id")!!
        courseCode = arguments?.getString("arg_course_code")?:""
        priId = arguments?.getString("arg_pri_id")!!
        initView()
    }

    companion object {

        @JvmStatic
        fun newInstance(mMlcId: String, cItemSid: String, courseExamId: String, mMlcQtnId: String, mCourseCode: String, mPriId: String) =
                CourseQuestionnaireFragment().withArguments("arg_mlc_id" to mMlcId, "arg_c_item_sid" to cItemSid, "arg_course_exam_id" to courseExamId, "arg_mlc_qtn_id" to mMlcQtnId, "arg_course_code" to mCourseCode, "arg_pri_id" to mPriId)
    }
}
