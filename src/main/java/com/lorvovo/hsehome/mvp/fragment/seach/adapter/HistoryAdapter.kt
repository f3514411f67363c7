/*
 * Binds each search-history string as plain text into the tvHistory view of every row built from
 * the supplied layout, with no formatting applied.
 */
package com.lorvovo.hsehome.mvp.fragment.seach.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R

class HistoryAdapter(layoutResId: Int, data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val tvHistory = helper.getView<TextView>(R.id.tvHistory)
        tvHistory.text = item
    }
}
