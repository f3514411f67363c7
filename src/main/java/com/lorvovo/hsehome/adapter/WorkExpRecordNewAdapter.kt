/*
 * Binds each WorkExpRecordItem to a row showing job title, date range, company and description,
 * hiding the parts that are empty. The editable flag decides two things: whether the edit button
 * appears, which posts a StartFragmentEvent opening WorkExpDetailNewFragment, and whether the
 * icon_is_certing badge is drawn.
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
import com.lorvovo.hsehome.mvp.fragment.my.view.set.WorkExpDetailNewFragment
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.MyExpandTextView

class WorkExpRecordNewAdapter(
    layoutId: Int, data: List<WorkExpRecordItem>, private var editable: Boolean
) : BaseQuickAdapter<WorkExpRecordItem, BaseViewHolder>(
    layoutId,
    data
) {

    override fun convert(helper: BaseViewHolder, item: WorkExpRecordItem) {
        val editView = helper.getView<TextView>(R.id.tv_edit)
        editView.visibility = if (editable) View.VISIBLE else View.GONE
        // adapterPosition is read when the click happens rather than at bind time, so the fragment
        // gets the row's current position together with item.copy().
        editView.setOnClickListener {
            EventBus.post(
                StartFragmentEvent(
                    WorkExpDetailNewFragment.newInstance(
                        item.copy(), helper.adapterPosition
                    )
                )
            )
        }

        var jobTxt: CharSequence? = item.jobNameLv2
        // Only isVerified 1 gets a badge. Status 1 appends icon_work_certified after two spaces,
        // and status 2 appends icon_is_certing only when editable. Every other case keeps the
        // plain name. jobNameLv2 must be non-null in the badge branches or the !! throws.
        if (item.isVerified == 1 && item.status == 1) {
            val sb = SpanUtils()
            sb.append(jobTxt!!)
            sb.append("  ")
            val drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_work_certified)!!
            sb.appendImage(drawable,2)
            jobTxt = sb.create()
        } else if (item.isVerified == 1 && item.status == 2) {
            if (editable) {
                val sb = SpanUtils()
                sb.append(jobTxt!!)
                sb.append("  ")
                val drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_is_certing)!!
                sb.appendImage(drawable,2)
                jobTxt = sb.create()
            }
        }

        val ll_root = helper.getView<ConstraintLayout>(R.id.ll_root)
        // Rows are recycled, so padding is set on both branches. For example, position 0 gets no
        // top padding and position 3 gets 10dp, and a reused view never keeps its old value.
        if (helper.layoutPosition>0){
            ll_root.setPadding(0,dpToPxInt(10f),0,0)
        } else {
            ll_root.setPadding(0,0,0,0)
        }
        helper.setText(R.id.tv_job_name, jobTxt)
        val startDate = DateUtils.formatDotYearMonth(item.startDate.toString())
        // an end date of 9999999999 marks a job that is still ongoing
        val endDate = if (item.endDate == 9999999999L) {
            mContext.getString(R.string.to_now)
        } else {
            DateUtils.formatDotYearMonth(item.endDate.toString())
        }
        helper.setText(R.id.tv_work_date, "$startDate-$endDate")

        // The company name and the description are hidden when null or empty, but their text is
        // still assigned either way.
        val companyName = helper.getView<TextView>(R.id.tv_company_name)
        companyName?.visibility =
                if (item.companyName.isNullOrEmpty()) View.GONE else View.VISIBLE

        companyName?.text = item.companyName

        val work_description = helper.getView<MyExpandTextView>(R.id.work_description)
        work_description?.visibility =
                if (item.jobDescription.isNullOrEmpty()) View.GONE else View.VISIBLE
        work_description?.setContent("工作内容：${item.jobDescription}")
    }
}
