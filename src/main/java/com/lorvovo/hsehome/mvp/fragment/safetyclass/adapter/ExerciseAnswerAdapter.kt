/*
 * Renders the answer area of one exercise question, with a layout chosen by item type: a lettered
 * option list for selection, numbered inputs for gap filling, or a single input for a written
 * answer. Earlier answers are supplied through setAnswers and indexed by row position. For
 * selection they hold option positions as strings; for the input types they hold each row's text.
 * Edited text flows back through AnswerListener when an input loses focus, so setListener must be
 * called before the user edits.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.EXERCISE_TYPE_ANSWER_INPUT
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.EXERCISE_TYPE_GAP_FILLING
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.EXERCISE_TYPE_SELECT
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.ExerciseAnswerBean

/**
 * 考试答案选项Adapter
 */
class ExerciseAnswerAdapter(data: MutableList<ExerciseAnswerBean>) :
    BaseMultiItemQuickAdapter<ExerciseAnswerBean, BaseViewHolder>(data) {

    //输入框监听
    interface AnswerListener {
        /**
         * Receives the edited text together with the row position it was bound at.
         */
        fun onAnswerChanged(s: String, position: Int)
    }

    //答案集合
    private var answers: List<String>? = null
    private var listener: AnswerListener? = null

    init {
        // Registers one layout per question type; the item's type picks both the layout and the
        // branch of convert that runs.
        addItemType(EXERCISE_TYPE_SELECT, R.layout.item_exercise_answer_list)//选择
        addItemType(EXERCISE_TYPE_GAP_FILLING, R.layout.item_exercise_answer_gap_filling)//填空
        addItemType(EXERCISE_TYPE_ANSWER_INPUT, R.layout.item_exercise_answer_question)//问答


    }

    fun setListener(listener: AnswerListener) {
        this.listener = listener
    }


    override fun convert(helper: BaseViewHolder?, item: ExerciseAnswerBean?) {
        when (helper?.itemViewType) {
            EXERCISE_TYPE_SELECT //选择
            -> {
                helper.setText(R.id.itemTvAnswerTitle, item?.answerStr)

                val check = helper.getView<TextView>(R.id.itemTvCheck)
                if(check!=null){
                    // An option is marked when answers contains its row position as a string, e.g.
                    // "2" selects the third option.
                    check.isSelected = answers!=null && answers!!.contains(helper.layoutPosition.toString())
                    // Letters come from the position offset by 65, so row 0 shows A and row 2
                    // shows C.
                    check.text = (helper.layoutPosition + 65).toChar().toString()
                }

            }
            EXERCISE_TYPE_GAP_FILLING //填空
            -> {
                helper.setText(R.id.tvPosition, (helper.layoutPosition + 1).toString() + ".")
                val mInputEdit = helper.getView<EditText>(R.id.itemTvAnswerEdit)
                mInputEdit?.let {
                    // The saved answer is shown only when the list reaches this row; with three
                    // answers, rows 0 to 2 are filled and row 3 gets an empty box.
                    mInputEdit.setText(if ((answers?.size
                            ?: 0) >= helper.layoutPosition + 1
                    ) answers?.get(helper.layoutPosition)
                        ?: "" else "")
                    // The listener is reattached on every bind with the current position, so a
                    // recycled view reports under its new row.
                    this.setupFocusListener(mInputEdit, helper.layoutPosition)
                    // Input is disabled when the item is null or marked as not changeable.
                    mInputEdit.isEnabled = item != null && !item.isCanNotChange
                }
            }
            EXERCISE_TYPE_ANSWER_INPUT //问答
            -> {
                val mInputEdit = helper.getView<EditText>(R.id.itemTvAnswerEdit)
                mInputEdit?.let {
                    mInputEdit.setText(if ((answers?.size
                            ?: 0) >= helper.layoutPosition + 1
                    ) answers?.get(helper.layoutPosition)
                        ?: "" else "")
                    this.setupFocusListener(mInputEdit, helper.layoutPosition)
                    mInputEdit.isEnabled = item != null && !item.isCanNotChange
                }

            }
        }
    }

    fun setAnswers(answers: List<String>?) {
        // A null argument keeps the previous answers but still refreshes every row.
        if (answers != null) {
            this.answers = answers
            Logger.d(answers)
        }
        notifyDataSetChanged()
    }

    private fun setupFocusListener(editText: EditText, position: Int) {

        editText.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->

                val mInputEdit = editText
                mInputEdit.isCursorVisible = hasFocus
                // Only focus loss reports, so text still being typed in a focused field has not
                // yet reached the listener.
                if (!hasFocus) {
                    this@ExerciseAnswerAdapter.listener?.onAnswerChanged(
                        mInputEdit.text.toString(),
                        position
                    )
                    mInputEdit.clearFocus()
                }

            }
    }

}
