/*
 * Renders balance-detail rows: each row shows a description, a signed and coloured amount and a
 * creation date, and rows whose fasSubType is "1" get a tappable link appended to the description.
 * A tap on that link goes to the one OnViewClickListener set through setOnViewClickListener,
 * together with the row's current adapter position.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.BalanceItem
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.SpanUtils

/**
 * describe: 余额明细适配器
 **/
class BalanceAdapter(layoutResId: Int, data: List<BalanceItem?>) : BaseQuickAdapter<BalanceItem, BaseViewHolder>(layoutResId, data) {

    interface OnViewClickListener {
        fun onViewClick(view: View, position: Int)
    }

    private var listener: OnViewClickListener? = null

    override fun convert(helper: BaseViewHolder, item: BalanceItem) {
        helper.setText(R.id.itemTvTitle, item.fasDes)

        // This replaces the plain title set above. The plain title is still set for every row, so
        // a recycled view that showed a link gets plain text again.
        if (item.fasSubType == "1") {
            val spannableStringBuilder = SpanUtils().apply {
                append(item.fasDes)
                append("查看")
                setLinkStyle()
                setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The position is read when the user taps, not when the row is bound, so
                        // it stays correct after inserts and removals. With no listener set, the
                        // tap does nothing.
                        listener?.onViewClick(widget, helper.adapterPosition)
                    }
                })
            }.create()

            val content = helper.getView<TextView>(R.id.itemTvTitle)
            // Without LinkMovementMethod the ClickableSpan would be drawn but would never receive
            // taps.
            content.movementMethod = LinkMovementMethod.getInstance()
            content.text = spannableStringBuilder
        }
        // A zero fee takes the else branch, so it is red with no plus sign. The value is divided
        // by 100 before it goes into the format resource, so 1250 becomes 12.5.
        if (item.fasFee.toInt() > 0) {
            helper.setTextColor(R.id.itemTvMoney, ContextCompat.getColor(mContext, R.color.black_262626))
            helper.setText(R.id.itemTvMoney, "+" + mContext.getString(R.string._2f_s, item.fasFee.toInt().toDouble() / 100))
        } else {
            helper.setTextColor(R.id.itemTvMoney, ContextCompat.getColor(mContext, R.color.red_F13F3F))
            helper.setText(R.id.itemTvMoney, mContext.getString(R.string._2f_s, item.fasFee.toInt().toDouble() / 100))
        }
        helper.setText(R.id.itemTvTime, DateUtils.formatDateOnly(item.fasCreatedTime))
    }

    fun setOnViewClickListener(listener: OnViewClickListener) {
        this.listener = listener
    }
}
