/*
 * Renders a questionnaire in which each row shows a numbered question with a type icon, an
 * optional picture, and a nested AnswerAdapter holding either choices or a text field.
 * QuestionItemClickListener handles choice taps, and an inline listener handles typed text. Both
 * edit the question's list in picks and record that list in answerSelections only while the
 * question counts as answered. After each change, the whole answerSelections map is sent to
 * listener, which must be set through setListener before the first answer.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseQuestion
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.util.TextHelper

class QuestionAdapter(layoutId: Int, data: MutableList<CourseQuestion>) :
    BaseQuickAdapter<CourseQuestion, BaseViewHolder>(layoutId, data) {
    //所有答案选择
    val answerSelections: HashMap<Int, ArrayList<Any>> = HashMap()
    // Each question's picks, kept across rebinds even while not yet counted as answered.
    private val picks: HashMap<Int, ArrayList<Any>> = HashMap()
    override fun convert(holder: BaseViewHolder, item: CourseQuestion) {
        //设置标题
        val title = "${item.answerIdx}.${item.question} "
        holder.getView<TextView>(R.id.itemTvTitle).let {
            it.text = title
            // qType 1 is judge, 2 single and 3 multi choice; any other value gets the generic
            // question icon.
            val imageIconRes: Int = when (item.qType) {
                1 -> R.drawable.icon_text_judge
                2 -> R.drawable.icon_text_single
                3 -> R.drawable.icon_text_multi
                else -> R.drawable.icon_text_question
            }
            it.append(TextHelper.buildImageSpan(it.context, "  ", imageIconRes))
        }

        holder.getView<View>(R.id.itemLine).visibility =
            if (holder.layoutPosition == data.size - 1) View.GONE else View.VISIBLE

        holder.getView<ImageView>(R.id.itemIvPic).let {
            if (item.pic1Path.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.loadOssDefaultHsePic(item.pic1Path)
                it.visibility = View.VISIBLE
            }
        }

        // Every bind builds a fresh AnswerAdapter; answerList is this question's kept picks, so a
        // rebound row shows them and its click and text handlers keep earlier selections.
        holder.getView<RecyclerView>(R.id.itemRvList).apply {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // Keyed by answerIdx rather than row position, so the same list comes back however
            // rows are recycled; the click listener and the text listener below both mutate this
            // exact list.
            val answerList = picks.getOrPut(item.answerIdx) { ArrayList<Any>() }
            val adapter = AnswerAdapter(item.answers)
            layoutManager = LinearLayoutManager(mContext)
            adapter.bindToRecyclerView(this)
            adapter.setSelectedAnswers(answerList)
            adapter.onItemClickListener =
                QuestionItemClickListener(adapter, this@QuestionAdapter, this, item, answerList)
            adapter.setListener(object : AnswerAdapter.OnTextChangeListener {
                override fun textChange(text: String) {
                    // A text answer replaces the list's contents with the one string; text of only
                    // spaces, such as "  ", counts as unanswered and removes the entry.
                    answerList.clear()
                    if (text.trim().isNotEmpty()) {
                        answerList.add(text)
                        // The stored value is the same list object held in picks, so later edits
                        // to that list show through the map without another put.
                        answerSelections[item.answerIdx] = answerList
                    } else {
                        answerSelections.remove(item.answerIdx)
                    }
                    listener.onSelectionChanged(answerSelections)
                }
            })
        }
    }

    //选项改变回调
    interface OnAnswersChangedListener {
        fun onSelectionChanged(selections: HashMap<Int, ArrayList<Any>>)
    }

    //选项改变回调接口
    lateinit var listener: OnAnswersChangedListener
}

/**
 * The screens hand their answer listener in through this call form.
 */
fun QuestionAdapter.setListener(listener: QuestionAdapter.OnAnswersChangedListener) {
    // Assigns the lateinit listener; until this runs, any answer change throws
    // UninitializedPropertyAccessException.
    this.listener = listener
}
