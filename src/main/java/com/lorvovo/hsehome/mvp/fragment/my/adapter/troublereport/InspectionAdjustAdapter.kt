package com.lorvovo.hsehome.mvp.fragment.my.adapter.troublereport

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean

/**
 * auditMode is fixed for the adapter's lifetime, so every row uses the same set of labels and
 * counts.
 */
class InspectionAdjustAdapter(
    layoutResId: Int,
    data: List<InspectionDetailBean>?,
    private val auditMode: Boolean
) :
    BaseQuickAdapter<InspectionDetailBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: InspectionDetailBean?) {
        item?.let {
            helper.q(R.id.tvName, it.cpName)
            helper.c(R.id.llFirst)
            helper.c(R.id.llSecond)
            helper.c(R.id.llThird)
            helper.c(R.id.llFourth)
            helper.l(R.id.ivNew, item.isRead == "0")

            // Audit mode fills four slots and the report count. The other branch fills three slots
            // and never touches llFourth, view4 or tvReportCount, so those keep whatever state the
            // layout gives them.
            if (auditMode) {
                helper.q(R.id.tvFirst, mContext.getString(R.string.wait_assess))
                helper.q(R.id.tvSecond, mContext.getString(R.string.is_changing))
                helper.q(R.id.tvThird, mContext.getString(R.string.wait_re_check))
                helper.q(R.id.tvFourth, mContext.getString(R.string.already_closed))

                // In this mode cpExceptionCount sits in the first slot. Outside audit mode it
                // moves to the second slot, and the red highlight follows it.
                helper.q(R.id.tvFirstCount, item.cpExceptionCount)
                helper.q(R.id.tvSecondCount, item.cpAdjustingCount)
                helper.q(R.id.tvThirdCount, item.cpReviewCount)
                helper.q(R.id.tvFourthCount, item.cpPassedCount)

                helper.s(R.id.tvReportCount, true)
                helper.q(R.id.tvReportCount, "上报隐患条数：${item.cpSubmitCount}")

                helper.s(R.id.llFourth, true)
                helper.s(R.id.view4, true)

                // Red goes on the exception count and the review count.
                helper.r(R.id.tvFirstCount, ContextCompat.getColor(mContext, R.color.standard_warning_red))
                helper.r(R.id.tvThirdCount, ContextCompat.getColor(mContext, R.color.standard_warning_red))
            } else {
                helper.q(R.id.tvFirst, mContext.getString(R.string.report_trouble))
                helper.q(R.id.tvSecond, mContext.getString(R.string.wait_assess))
                helper.q(R.id.tvThird, mContext.getString(R.string.already_closed))

                helper.q(R.id.tvFirstCount, item.cpSubmitCount)
                helper.q(R.id.tvSecondCount, item.cpExceptionCount)
                helper.q(R.id.tvThirdCount, item.cpPassedCount)

                // Only the exception count is red in this mode.
                helper.r(R.id.tvSecondCount, ContextCompat.getColor(mContext, R.color.standard_warning_red))
            }
        }

    }
}
