/*
 * Maps an answer string to a row type for AnswerAdapter: any non-empty text, even a single space,
 * is choice type 1, and the empty string is input type 2.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import com.chad.library.adapter.base.util.MultiTypeDelegate

class AnswerMultiTypeDelegate : MultiTypeDelegate<String>() {
    // 空内容显示输入框，否则显示选项
    override fun getItemType(data: String): Int {
        return if (data.length > 0) 1 else 2
    }
}
