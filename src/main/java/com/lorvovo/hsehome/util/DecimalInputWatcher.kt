/*
 * Keeps an amount field within digit limits by rewriting its text after each change, and tells a
 * listener whether the field is empty. Construction registers the watcher on editText. Only
 * afterTextChanged does any work: it passes the text through limit and writes back any difference.
 */
package com.lorvovo.hsehome.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * 金额输入监听: 整数部分最多 integerSize 位, 小数部分最多 decimalSize 位 (0 时不能输入小数点).
 * 创建即挂到 editText 上; 输入框由空变为有内容时回调 onShow, 清空时回调 onHide.
 */
class DecimalInputWatcher(
    private val editText: EditText,
    private val integerSize: Int,
    private val decimalSize: Int
) : TextWatcher {

    interface InputSizeListener {
        fun onShow()
        fun onHide()
    }

    private var listener: InputSizeListener? = null
    /**
     * Set while the text is being replaced, because replace fires afterTextChanged again; that
     * nested call returns at once.
     */
    private var editing = false

    init {
        editText.addTextChangedListener(this)
    }

    fun setInputSizeListener(listener: InputSizeListener) {
        this.listener = listener
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s == null || editing) return
        val text = s.toString()
        val limited = limit(text)
        if (limited != text) {
            editing = true
            s.replace(0, s.length, limited)
            editing = false
            // The rewritten text can be shorter than the cursor position, so the cursor moves to
            // the end.
            editText.setSelection(s.length)
        }
        // Runs after every change that is not nested, so onShow may repeat while the text stays
        // non-empty.
        if (s.isEmpty()) listener?.onHide() else listener?.onShow()
    }

    private fun limit(text: String): String {
        var value = text
        // With integerSize 3 and decimalSize 2, ".5" becomes "0.5" and "12345.678" becomes
        // "123.67". "1.2.3" becomes "1.23", since the later points are dropped.
        if (value.startsWith(".")) value = "0$value"
        val point = value.indexOf('.')
        if (point < 0) return value.take(integerSize)
        // With decimalSize 0 the point and everything after it are cut off, so "12.5" gives "12".
        if (decimalSize <= 0) return value.substring(0, point).take(integerSize)
        val integer = value.substring(0, point).take(integerSize)
        val decimal = value.substring(point + 1).replace(".", "").take(decimalSize)
        return "$integer.$decimal"
    }
}
