/*
 * Binds WorkExpRecordItem rows into a work-experience list: a job title that may carry a status
 * icon, a date range, an optional company and an expandable job description. showAction is fixed
 * at construction. It shows the action that posts a WorkExpDetailFragment through EventBus and
 * also allows the pending icon.
 */
package com.lorvovo.hsehome.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.account.bean.WorkExpRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.view.set.WorkExpDetailFragment
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.MyExpandTextView

class WorkExpRecordAdapter(
    layoutResId: Int,
    data: List<WorkExpRecordItem>,
    private var showAction: Boolean
) :
    BaseQuickAdapter<WorkExpRecordItem, BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: WorkExpRecordItem) {
        val tvAction = helper.getView<TextView>(R.id.tvAction)
        tvAction.visibility = if(showAction) View.VISIBLE else View.GONE
        tvAction.setOnClickListener{
            EventBus.post(StartFragmentEvent(WorkExpDetailFragment.newInstance(item.copy(), -1)))
        }

        var jobName:CharSequence = item.jobNameLv2
        // isVerified 1 with status 1 appends the certified icon after two spaces. Status 2 appends
        // icon_is_certing only when showAction is true. Every other combination keeps the plain
        // jobNameLv2 text.
        if (item.isVerified == 1 && item.status == 1) {
            val spanUtils = SpanUtils()
            spanUtils.append(jobName)
            spanUtils.append("  ")
            val davaDrawable = ContextCompat.getDrawable(mContext, R.drawable.icon_work_certified)
            spanUtils.appendImage(davaDrawable!!, SpanUtils.ALIGN_CENTER);

            jobName = spanUtils.create()
        } else if (item.isVerified == 1 && item.status == 2&&showAction) {
            val spanUtils = SpanUtils()
            spanUtils.append(jobName)
            spanUtils.append("  ")
            val davaDrawable = ContextCompat.getDrawable(mContext, R.drawable.icon_is_certing)
            spanUtils.appendImage(davaDrawable!!, SpanUtils.ALIGN_CENTER);

            jobName = spanUtils.create()
        }

        val csLayout = helper.getView<ConstraintLayout>(R.id.csLayout)
        // Rows after the first get 10dp of top padding. Row 0 is reset to zero because a recycled
        // view may still carry padding from a later row.
        if(helper.layoutPosition>0){
            csLayout.setPadding(0,dpToPxInt(10f),0,0)
        } else {
            csLayout.setPadding(0,0,0,0)
        }


        helper.setText(R.id.tvTitle,jobName)

        // The range is "start-end", with both dates passed through formatDotYearMonth. An endDate
        // of exactly 9999999999 shows the to_now string instead of a date.
        helper.setText(R.id.tvTime,"${DateUtils.formatDotYearMonth(item.startDate.toString())}-${if(item.endDate == 9999999999)mContext.getString(R.string.to_now) else DateUtils.formatDotYearMonth(item.endDate.toString())}")

        val tvCom = helper.getView<TextView>(R.id.tvCom)
        tvCom?.apply {
            // A null or empty companyName hides tvCom, but the text is still set, so a reused view
            // does not keep the previous company.
            visibility = if(item.companyName.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = item.companyName
        }

        val expandabletv = helper.getView<MyExpandTextView>(R.id.tvContent)
        expandabletv?.apply {
            visibility = if(item.jobDescription.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The description is prefixed with 工作内容： and is set even when the view is hidden for a
            // null or empty jobDescription.
            setContent("工作内容：${item.jobDescription}" )
        }
    }

}
