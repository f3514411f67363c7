/*
 * Shows one question's answer rows: each non-empty string becomes a choice row with a checked or
 * unchecked mark, and an empty list is padded with one "" so that a single text-input row appears
 * instead. AnswerMultiTypeDelegate, set in init, picks each row's type. The owner passes in the
 * chosen positions through setSelectedAnswers, which redraws every row. The owner must call
 * setListener before the user types, because typed text is reported through that listener after
 * each edit.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R

class AnswerAdapter(data: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(data) {

    /**
     * Holds the adapter positions of chosen rows as boxed Ints, so contains() in convert matches
     * them; a text answer may sit here too but never matches a position.
     */
    private var selectedAnswers: List<Any>? = null

    /**
     * A null argument keeps the previous selection but still redraws all rows.
     */
    fun setSelectedAnswers(selects: List<Any>?) {
        selects?.let {
            selectedAnswers = it
            Logger.d(selectedAnswers)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        if (data.isEmpty()) {
            // The added "" is mapped to type 2 by the delegate, so an empty answer list still
            // yields one input row.
            data.add("")//为了保持条目显示我就随便加了一个
        }
        return data.size
    }

    private lateinit var listener: OnTextChangeListener

    fun setListener(listener: OnTextChangeListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        when (getItemViewType(holder.adapterPosition)) {
            1 -> {
                holder.setText(R.id.itemTvTitle, item)
                // Example: with selectedAnswers [0, 2], rows 0 and 2 get the checked icon and row
                // 1 gets the unchecked one.
                if (selectedAnswers?.contains(holder.adapterPosition) == true) {
                    holder.setImageResource(R.id.itemIvCheck, R.drawable.icon_oval_checked)
                } else {
                    holder.setImageResource(R.id.itemIvCheck, R.drawable.icon_oval_no_checked)
                }
            }
            2 -> {
                //解决itemEtAnswer焦点抢占
                holder.getView<EditText>(R.id.itemEtAnswer).let {
                    it.clearFocus()
                    (it.getTag(R.id.itemEtAnswer) as? TextWatcher)?.let { old ->
                        it.removeTextChangedListener(old)
                    }
                    // The watcher is saved in the view's tag below, so the next bind of this view
                    // removes it first; otherwise a recycled input field would stack watchers and
                    // report each edit once per earlier bind.
                    val watcher = object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            // Reports the whole text after every edit; listener is lateinit, so an
                            // edit before setListener throws UninitializedPropertyAccessException.
                            listener.textChange(s.toString())
                        }

                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }
                    }
                    it.setTag(R.id.itemEtAnswer, watcher)
                    it.addTextChangedListener(watcher)
                }
            }
        }
    }

    //默认的多样式
    init {
        multiTypeDelegate = AnswerMultiTypeDelegate()
        multiTypeDelegate
            .registerItemType(1, R.layout.item_course_questionnaire_child_choose)
            .registerItemType(2, R.layout.item_course_questionnaire_child_input)
    }


    //文本改变接口
    interface OnTextChangeListener {
        fun textChange(text: String)
    }
}
