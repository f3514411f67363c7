/*
 * Handles a tap on one answer row: it toggles that row's position in the question's shared pick
 * list and decides whether the question now counts as answered. It then updates
 * QuestionAdapter.answerSelections, notifies that adapter's listener, and redraws the answer rows.
 * Single-choice and judge questions keep at most one pick, while multi-choice questions (qType 3)
 * keep several.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseQuestion
import com.lorvovo.hsehome.util.ClickUtils

class QuestionItemClickListener(
    private val answerAdapter: AnswerAdapter,
    private val questionAdapter: QuestionAdapter,
    view: RecyclerView,
    private val question: CourseQuestion,
    private val selectedAnswers: java.util.ArrayList<Any>
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
        if (ClickUtils.isFastClick(100)) {
            return
        }

        if (question.answers.isNullOrEmpty()) {
            return
        }

        // Tapping a chosen row unselects it for every question type; for example, single choice
        // [1] followed by a tap on 3 gives [3], and tapping 3 again gives [].
        if (selectedAnswers.contains(i)) {
            selectedAnswers.remove(i)
        } else {
            //判断类型
            if (question.qType == 3) {
                // 多选
                selectedAnswers.add(i)
            } else {
                // 判断 单选
                selectedAnswers.clear()
                selectedAnswers.add(i)
            }
        }

        if (selectedAnswers.isEmpty()) {
            questionAdapter.answerSelections.remove(question.answerIdx)
        } else {
            if (question.qType != 3) {
                questionAdapter.answerSelections[question.answerIdx] = selectedAnswers
            } else {
                // 多选至少选两项才记为已作答
                if (selectedAnswers.size < 2) {
                    // Example: multi-choice [0] plus a tap on 2 gives [0, 2], which is recorded;
                    // tapping 0 again leaves [2], which is dropped from the map but stays in the
                    // pick list and on screen.
                    questionAdapter.answerSelections.remove(question.answerIdx)
                } else {
                    questionAdapter.answerSelections[question.answerIdx] = selectedAnswers
                }
            }
        }

        // The listener runs before the rows redraw and receives the live map, whose values are the
        // shared pick lists themselves.
        questionAdapter.listener.onSelectionChanged(questionAdapter.answerSelections)
        answerAdapter.setSelectedAnswers(selectedAnswers)
    }

}
