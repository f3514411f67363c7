/*
 * Draws a row of text tabs and tracks which one is selected; the selected tab is shown in blue
 * bold with its divider visible.
 */
package com.lorvovo.hsehome.mvp.fragment.product.adapter

import android.graphics.Typeface
import org.jetbrains.anko.textColor
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R

class ProductTabAdapter(layoutResId: Int, data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    /**
     * Starts at 0, so the first tab is highlighted before any click.
     */
    private var selectedPosition: Int = 0
    /**
     * Runs the normal click handling first, then records the new selection and rebinds every row
     * so the old tab loses its highlight. Tapping tab 2 makes row 2 the only blue bold one.
     */
    override fun setOnItemClick(v: View?, position: Int) {
        super.setOnItemClick(v, position)
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val tvTab = helper.getView<TextView>(R.id.tvTab)
        tvTab.text = item
        helper.setGone(R.id.viewDivider, selectedPosition == helper.layoutPosition)
        if (selectedPosition == helper.layoutPosition) {
            tvTab.textColor = ContextCompat.getColor(mContext, R.color.blue_1D6DDC)
            tvTab.typeface = Typeface.DEFAULT_BOLD
        } else {
            tvTab.textColor = ContextCompat.getColor(mContext, R.color.standard_text_black_262626)
            tvTab.typeface = Typeface.DEFAULT
        }
    }

}
