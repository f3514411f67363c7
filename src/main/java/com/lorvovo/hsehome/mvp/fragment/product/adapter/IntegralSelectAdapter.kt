/*
 * Binds each IntegralSelectBean to a SuperTextView that shows its text through the integrals
 * string format. The colors flip with selection: a selected item is white text on a red fill, and
 * an unselected one is red text on a white fill.
 */
package com.lorvovo.hsehome.mvp.fragment.product.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.product.bean.IntegralSelectBean
import org.jetbrains.anko.textColor

/**
 * Description: 积分选择
 */
class IntegralSelectAdapter(layoutResId: Int, data: List<IntegralSelectBean>) :
    BaseQuickAdapter<IntegralSelectBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: IntegralSelectBean) {
        val tv = helper.getView<SuperTextView>(R.id.tvIntegral)
        tv.text = tv.context.getString(R.string.integrals, item.text)

        // Both branches set the text color and the fill, so a recycled view never keeps the colors
        // of the item it showed before.
        if (item.isSelected) {
            tv.textColor = ContextCompat.getColor(tv.context, R.color.text_white)
            tv.setSolid(ContextCompat.getColor(tv.context, R.color.standard_money_red))
        } else {
            tv.textColor = ContextCompat.getColor(tv.context, R.color.standard_money_red)
            tv.setSolid(ContextCompat.getColor(tv.context, R.color.white))
        }
    }
}
