/*
 * Builds a four-by-three grid of TextView keys in code and dispatches each click by the key's
 * label: cancel, delete, or a digit insert.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Numeric keypad: digits 1-9 and 0, a cancel key and a delete key, reported to its listener.
 */
class NumberKeyboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: IOnKeyboardListener? = null

    init {
        orientation = VERTICAL
        // Clicks are matched on these exact label strings, so any label changed here must also
        // change in the when below.
        val keys = listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9"), listOf("取消", "0", "删除"))
        keys.forEach { row ->
            val line = LinearLayout(context)
            line.orientation = HORIZONTAL
            row.forEach { key ->
                val tv = TextView(context)
                tv.text = key
                tv.gravity = Gravity.CENTER
                tv.textSize = 20f
                // The padding is in raw pixels, not dp.
                tv.setPadding(0, 24, 0, 24)
                tv.setOnClickListener {
                    when (key) {
                        "取消" -> listener?.onCancel()
                        "删除" -> listener?.onDeleteKeyEvent()
                        else -> listener?.onInsertKeyEvent(key)
                    }
                }
                // Width 0 with weight 1 splits each row into three equal columns; the row's height
                // 0 with weight 1 below does the same for the four rows.
                line.addView(tv, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
            addView(line, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    /**
     * With a null listener, key clicks do nothing.
     */
    fun setIOnKeyboardListener(listener: IOnKeyboardListener?) {
        this.listener = listener
    }

    interface IOnKeyboardListener {
        fun onInsertKeyEvent(text: String?)
        fun onDeleteKeyEvent()
        fun onCancel()
    }
}
