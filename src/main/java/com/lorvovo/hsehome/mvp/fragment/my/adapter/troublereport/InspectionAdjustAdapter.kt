/*
 * Binds an InspectionDetailBean's hazard counts to a row in one of two arrangements chosen by
 * auditMode. In audit mode, four columns are labelled from wait_assess, is_changing, wait_re_check
 * and already_closed; a reported-count line is shown, and the first and third counts are red.
 * Otherwise, three columns are labelled from report_trouble, wait_assess and already_closed, and
 * the second count is red. Clicks on the four sections reach the adapter's child-click listener.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter.troublereport

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean

class InspectionAdjustAdapter(
    layoutResId: Int,
    data: List<InspectionDetailBean>?,
    private val auditMode: Boolean
) :
    BaseQuickAdapter<InspectionDetailBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: InspectionDetailBean?) {
        item?.let {
            helper.setText(R.id.tvName, it.cpName)
            helper.addOnClickListener(R.id.llFirst)
            helper.addOnClickListener(R.id.llSecond)
            helper.addOnClickListener(R.id.llThird)
            helper.addOnClickListener(R.id.llFourth)
            // The badge is shown only when isRead is "0" and is otherwise removed from layout.
            helper.setGone(R.id.ivNew, item.isRead == "0")

            // auditMode is fixed for the adapter's lifetime, so every row takes the same branch.
            // The else branch leaves llFourth, view4 and tvReportCount as the row layout defines
            // them.
            if (auditMode) {
                helper.setText(R.id.tvFirst, mContext.getString(R.string.wait_assess))
                helper.setText(R.id.tvSecond, mContext.getString(R.string.is_changing))
                helper.setText(R.id.tvThird, mContext.getString(R.string.wait_re_check))
                helper.setText(R.id.tvFourth, mContext.getString(R.string.already_closed))

                // cpExceptionCount fills the first column in this mode but the second in the other
                // mode, so columns follow the labels set above, not the field order.
                helper.setText(R.id.tvFirstCount, item.cpExceptionCount)
                helper.setText(R.id.tvSecondCount, item.cpAdjustingCount)
                helper.setText(R.id.tvThirdCount, item.cpReviewCount)
                helper.setText(R.id.tvFourthCount, item.cpPassedCount)

                helper.setVisible(R.id.tvReportCount, true)
                helper.setText(R.id.tvReportCount, "上报隐患条数：${item.cpSubmitCount}")

                helper.setVisible(R.id.llFourth, true)
                helper.setVisible(R.id.view4, true)

                helper.setTextColor(R.id.tvFirstCount, ContextCompat.getColor(mContext, R.color.standard_warning_red))
                helper.setTextColor(R.id.tvThirdCount, ContextCompat.getColor(mContext, R.color.standard_warning_red))
            } else {
                helper.setText(R.id.tvFirst, mContext.getString(R.string.report_trouble))
                helper.setText(R.id.tvSecond, mContext.getString(R.string.wait_assess))
                helper.setText(R.id.tvThird, mContext.getString(R.string.already_closed))

                helper.setText(R.id.tvFirstCount, item.cpSubmitCount)
                helper.setText(R.id.tvSecondCount, item.cpExceptionCount)
                helper.setText(R.id.tvThirdCount, item.cpPassedCount)

                helper.setTextColor(R.id.tvSecondCount, ContextCompat.getColor(mContext, R.color.standard_warning_red))
            }
        }

    }
}
