/*
 * Binds each CptReply to a list row showing its hazard content, its update time (formatted by
 * DateUtils.formatMinute into a string resource) and a SuperTextView status badge. The
 * constructor's statusCode applies to the whole list: "5" or "6" hides the badge on every row. Any
 * other code lets each row style the badge from its own cptrExceptionResult.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter.troublereport

import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply
import com.lorvovo.hsehome.util.DateUtils

/**
 * 隐患反馈适配器
 */
class TroubleReportAdapter(
    layoutResId: Int,
    data: List<CptReply>?,
    private val statusCode: String? = ""
) : BaseQuickAdapter<CptReply, BaseViewHolder>(layoutResId, data) {

    /**
     * BaseQuickAdapter calls this once per bound row. A null item leaves both text views untouched
     * but still reaches the badge logic below.
     */
    override fun convert(helper: BaseViewHolder, item: CptReply?) {
        item?.let {
            helper.setText(R.id.htId, it.cptrHazardContent).setText(
                R.id.hdTime,
                mContext.getString(R.string.trouble_report_time_, DateUtils.formatMinute(it.cptrUpdatedAt))
            )
        }

        // The cast requires htStatus in the row layout to be a SuperTextView, because stroke and
        // solid fill are set on it.
        val status = helper.getView<View>(R.id.htStatus) as SuperTextView
        // statusCode is a plain string comparison, so a code of "6" hides every badge whatever
        // each item's own result is.
        if(statusCode == "5" || statusCode == "6"){
            status.setVisibility(View.GONE)
        }else{
            // Each branch sets text, text colour, stroke and fill together, so a reused row keeps
            // nothing from its previous item's badge. Example: "7" gives already_closed in grey
            // A6A5A5 on an f7f7f7 fill.
            when (item?.cptrExceptionResult) {
                "4" -> {
                    status.setText(status.getContext().getString(R.string.wait_assess))
                    status.setTextColor(ContextCompat.getColor(mContext, R.color.standard_link_blue4670A8))
                    status.setStrokeColor(ContextCompat.getColor(mContext, R.color.standard_link_blue4670A8))
                    status.setSolid(ContextCompat.getColor(mContext, R.color.gray_FEFAFA))
                }
                "5" -> {
                    status.setText(status.getContext().getString(R.string.is_changing))
                    status.setTextColor(ContextCompat.getColor(mContext, R.color.standard_background_green))
                    status.setStrokeColor(ContextCompat.getColor(mContext, R.color.standard_background_green))
                    status.setSolid(ContextCompat.getColor(mContext, R.color.gray_FEFAFA))
                }
                "6" -> {
                    status.setText(status.getContext().getString(R.string.already_changed))
                    status.setTextColor(ContextCompat.getColor(status.getContext(), R.color.gray_A6A5A5))
                    status.setStrokeColor(ContextCompat.getColor(status.getContext(), R.color.gray_A6A5A5))
                    status.setSolid(ContextCompat.getColor(status.getContext(), R.color.gray_f7f7f7))
                }
                "7" -> {
                    status.setText(status.getContext().getString(R.string.already_closed))
                    status.setTextColor(ContextCompat.getColor(status.getContext(), R.color.gray_A6A5A5))
                    status.setStrokeColor(ContextCompat.getColor(status.getContext(), R.color.gray_A6A5A5))
                    status.setSolid(ContextCompat.getColor(status.getContext(), R.color.gray_f7f7f7))
                }
                "8" -> {
                    status.setText(status.getContext().getString(R.string.wait_re_check))
                    status.setTextColor(ContextCompat.getColor(mContext, R.color.standard_warning_red))
                    status.setStrokeColor(ContextCompat.getColor(mContext, R.color.standard_warning_red))
                    status.setSolid(ContextCompat.getColor(mContext, R.color.gray_FEFAFA))
                }
                else -> {
                    status.setText(status.getContext().getString(R.string.wait_assess))
                    status.setTextColor(ContextCompat.getColor(mContext, R.color.standard_link_blue4670A8))
                    status.setStrokeColor(ContextCompat.getColor(mContext, R.color.standard_link_blue4670A8))
                    status.setSolid(ContextCompat.getColor(mContext, R.color.gray_FEFAFA))
                }
            }
        }

    }
}
