/*
 * Runs a questionnaire screen. onViewCreated reads the plan id, ar id and exam code from the
 * arguments, and onLazyInitView then asks the presenter to load the record for that exam code.
 * showRecord copies the loaded questions into the list the adapter is bound to. The adapter hands
 * back the whole answer map on each selection change, and the commit button is enabled only while
 * the answer count equals the question count. Commit submits the answers with the average seconds
 * per question, and a non-null detail callback opens the result screen for the ar id.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.contract.RecordPresenter
import com.lorvovo.hsehome.mvp.contract.RecordView
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.QuestionAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.setListener
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseQuestion
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.QuestionnairePresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.view.ComNoTitleDialog
import kotlinx.android.synthetic.main.fragment_course_questionnaire.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * ### 问卷调查
 */
class StudyPlanQuestionnaireFragment : RecordView() {

    private var exercise = CourseExerciseBean()
    /**
     * The adapter is built over this same list instance, so showRecord refills it in place instead
     * of assigning a new list.
     */
    private var questions = arrayListOf<CourseQuestion>()
    /**
     * Replaced wholesale by the map the adapter's listener delivers, never edited here.
     */
    private var answers = hashMapOf<Int, ArrayList<Any>>()
    private val layout by lazy { R.layout.fragment_course_questionnaire }

    /**
     * Seconds since the epoch, taken when the fragment object is constructed; the commit handler
     * subtracts it to get the elapsed time.
     */
    private var startTime: Long = System.currentTimeMillis() / 1000//开始时间
    private var planId = ""
    private var arId = ""
    private var examCode = ""
    private var adapter: QuestionAdapter? = null

    override fun getLayoutId() = layout

    /**
     * Returning true consumes the back press; the fragment is popped only if the user confirms the
     * dialog.
     */
    override fun onBackPressedSupport(): Boolean {
        ComNoTitleDialog(context, getString(R.string.are_you_sure_give_up_current_action), object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm) {
                    pop()
                }
            }
        }).setTitleCenter().show()
        return true
    }

    override fun showRecordEmpty() {
        Toast.makeText(requireActivity(), "", Toast.LENGTH_SHORT).show()
        pop()
    }

    override fun showRecord(bean: CourseExerciseBean?) {
        // A null result is ignored, leaving the previously shown questions on screen.
        if (bean == null) return
        exercise = bean
        questions.clear()
        questions.addAll(exercise.questionList)
        adapter?.notifyDataSetChanged()
    }

    override fun showRecordDetail(bean: CourseExerciseBean?) {
        if (bean == null) return
        // The bean's contents are not read; any non-null detail opens the result screen for arId.
        start(ExerciseResultFragment.newInstance(arId = arId))
    }

    override fun createPresenter(): RecordPresenter {
        return QuestionnairePresenter(context!!)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // onViewCreated has already filled examCode from the arguments by the time this runs.
        presenter?.loadRecord(examCode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        planId = arguments?.getString("arg_plan_id") ?: ""
        arId = arguments?.getString("arg_ar_id") ?: ""
        examCode = arguments?.getString("arg_exam_code") ?: ""
        initView()
    }

    private fun initView() {
        leftArrow.setOnClickListener {
            // With answers present, this goes through the activity's back handling instead of
            // popping directly.
            if (answers.isNotEmpty()) activity?.onBackPressed()
            else pop()
        }
        centerTitle.text = ""
        tvCommit.setOnClick {
            // The division below is integer division: for example, 95 elapsed seconds over 10
            // questions sends 9 seconds per question.
            val elapsedSeconds = (System.currentTimeMillis() / 1000 - startTime).toInt()
            presenter?.submitRecord(exercise.atkId, elapsedSeconds / exercise.questionCount, answers, exercise.questionCount, planId)
        }

        adapter = QuestionAdapter(R.layout.item_course_questionnaire_parent, questions)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter!!.bindToRecyclerView(rvList)
        adapter!!.setListener(object : QuestionAdapter.OnAnswersChangedListener {
            override fun onSelectionChanged(data: HashMap<Int, ArrayList<Any>>) {
                answers = data
                // For example, with 5 questions the button becomes enabled only once the map holds
                // 5 entries.
                tvCommit.isEnabled = answers.size == exercise.questionCount
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(planId: String, arId: String, examCode: String) =
            StudyPlanQuestionnaireFragment().withArguments(
                "arg_plan_id" to planId,
                "arg_ar_id" to arId,
                "arg_exam_code" to examCode
            )
    }
}
