package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.ExerciseAnswerAdapter

/**
 * Picks an answer of the current question: a multiple-choice question (qType 3) toggles the tapped
 * answer, any other question keeps only the tapped one. Nothing changes once the question timed out.
 */
internal class AnswerItemClickListener(
    private val adapter: ExerciseAnswerAdapter,
    private val fragment: ExerciseTestFragment
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (fragment.isDetached || fragment.questionTimedOut) return
        val item = fragment.answerItems[position]
        val answer = item.answerStr
        if (item.qType == 3) {
            if (fragment.selectedAnswers.contains(answer)) {
                fragment.selectedAnswers.remove(answer)
            } else {
                fragment.selectedAnswers.add(answer)
            }
        } else {
            fragment.selectedAnswers.clear()
            fragment.selectedAnswers.add(answer)
        }
        adapter.setAnswers(fragment.selectedAnswers)
        fragment.updateNextButtonState()
    }
}
