/*
 * Shows one questionnaire from a study plan the user has joined, and sets up its action button
 * according to the questionnaire's status. newInstance stores the plan detail as a serializable
 * argument. onViewCreated reads it back, and setupViews fills in the title and question count and
 * styles the button. At tap time, the click listener checks the status again and posts a
 * StartFragmentEvent on EventBus to open either the questionnaire or its result page.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.ExerciseResultFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.StudyPlanQuestionnaireFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_study_plan_for_person_questionnaire.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * 个人学习计划 已参与的学习计划 问卷
 *
 * 页面包括两种情况，一种是未完成的，此时按钮为绿色背景、白色文字，一种是填写完成的，此时按钮为透明背景、绿色文字，用于查看填写记录
 *
 * arg_bean    StudyPlanDetailBean            学习计划详情
 *
 */
class StudyPlanForPersonQuestionnaireFragment : BaseStatisticsFragment() {

  companion object {

    /**
     * @param studyPlanDetailBean  bean  【必填】 学习计划详情
     */
    fun newInstance(studyPlanDetailBean: StudyPlanDetailBean): StudyPlanForPersonQuestionnaireFragment {
      // The key "arg_bean" must match the key read in onViewCreated, and the bean must be
      // Serializable to go into the arguments Bundle.
      return StudyPlanForPersonQuestionnaireFragment().withArguments(
        "arg_bean" to studyPlanDetailBean
      )
    }

  }

  private val layoutResId: Int by lazy {
    R.layout.fragment_study_plan_for_person_questionnaire
  }

  private var planDetail: StudyPlanDetailBean? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The nullable cast means a missing argument leaves planDetail null, so setupViews leaves the
    // texts and button style unset and taps do nothing.
    planDetail = arguments?.getSerializable("arg_bean") as StudyPlanDetailBean?
    setupViews()
  }

  private fun setupViews() {
    planDetail?.let { planDetail ->
      tvTitle.text = planDetail.qtnName
      // Builds the count text from qtnQuestionNumber; both appended prefix and suffix are empty
      // strings.
      tvNum.text = StringBuilder().apply {
        append("")
        append(planDetail.qtnQuestionNumber)
        append("")
      }.toString()
      val commitBtn = tvCommit as SuperTextView
      // Only "qtn_finish" gets the record style, a transparent fill with green text; "qtn_todo",
      // an empty status and any other value get the fill-in style, a green fill with white text.
      when (planDetail.userPlanQtnStatus) {
        "qtn_finish" -> {
          commitBtn.text = getString(R.string.check_input_record)
          // context!! throws if the button is not attached to a context, so this must run only
          // after the view exists.
          commitBtn.setTextColor(ContextCompat.getColor(commitBtn.context!!, R.color.standard_background_green))
          commitBtn.setSolid(ContextCompat.getColor(commitBtn.context!!, R.color.transparent))
        }

        else -> {
          commitBtn.text = getString(R.string.dialog_go_to_write)
          commitBtn.setTextColor(ContextCompat.getColor(commitBtn.context!!, R.color.white))
          commitBtn.setSolid(ContextCompat.getColor(commitBtn.context!!, R.color.standard_background_green))
        }
      }
    }
    // The listener reads the planDetail field at tap time, not the value captured during styling.
    tvCommit.setOnClickListener {
      // "qtn_todo" opens the questionnaire with the plan id, qtnUserArId and qtnCode; "qtn_finish"
      // opens the result page by qtnUserArId; any status not listed here does nothing on tap.
      planDetail?.let { planDetail ->
        when (planDetail.userPlanQtnStatus) {
          "qtn_todo" -> {
            //跳转到问卷页面
            EventBus.post(StartFragmentEvent(StudyPlanQuestionnaireFragment.newInstance(planDetail.id, planDetail.qtnUserArId, planDetail.qtnCode)))
          }
          "qtn_finish" -> {
            //问卷已完成，需要跳转到记录查看页面
            EventBus.post(StartFragmentEvent(ExerciseResultFragment.newInstance(arId = planDetail.qtnUserArId)))
          }
          "" -> {
            // An empty status gets only a toast telling the user to finish the course first.
            showToast("请先完成课程学习后，再填写问卷")
          }
        }
      }
    }
  }

  override fun getLayoutId(): Int {
    return layoutResId
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
