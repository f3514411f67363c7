/*
 * Lists project experience rows: the name, the company, a year-month range that ends in to_now for
 * ongoing projects, and expandable background and responsibility sections. Every bind resets the
 * edit link, the padding, the texts and the section visibility, because rows are recycled. When
 * the adapter is editable, tapping edit posts a StartFragmentEvent on the EventBus that opens
 * ProjectExpDetailNewFragment with a copy of the record.
 */
package com.lorvovo.hsehome.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.account.bean.ProjectRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.view.set.ProjectExpDetailNewFragment
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.view.MyExpandTextView

class ProjectRecordNewAdapter(layoutResId: Int, data: List<ProjectRecordItem>, private var editable: Boolean) :
    BaseQuickAdapter<ProjectRecordItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ProjectRecordItem) {
        val tvEdit: TextView = helper.getView(R.id.tvEdit)
        tvEdit.setVisibility(if (editable) View.VISIBLE else View.GONE)
        tvEdit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // adapterPosition is taken at click time, so it matches the row's current index
                // after inserts or removals; it is NO_POSITION (-1) while the row is being
                // removed.
                EventBus.post(StartFragmentEvent(ProjectExpDetailNewFragment.newInstance(item.copy(), helper.adapterPosition)))
            }
        })

        val constraintLayout: ConstraintLayout = helper.getView(R.id.constraintLayout)
        // Only the row at layout position 0 drops its top padding, so a list of three rows gets
        // spacing of 0, 10dp and 10dp.
        if (helper.layoutPosition > 0) {
            val paddingTop: Int = dpToPxInt(10F)
            constraintLayout.setPadding(0, paddingTop, 0, 0)
        } else {
            constraintLayout.setPadding(0, 0, 0, 0)
        }

        helper.setText(R.id.tvTitle, item.name)
        helper.setText(R.id.tvPosition, item.companyName)
        // an end date of 9999999999 marks a project that is still ongoing
        helper.setText(
            R.id.tvDate,
            DateUtils.formatDotYearMonth(item.startDate.toString()) + "-" + if (item.endDate == 9999999999L) mContext.getString(
                R.string.to_now
            ) else DateUtils.formatDotYearMonth(item.endDate.toString())
        )

        val tvContent1: MyExpandTextView? = helper.getView(R.id.tvContent)
        if (tvContent1 != null) {
            tvContent1.visibility =
                if (item.background.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvContent1.setContent("项目介绍：" + item.background)
        }

        // The responsibility section follows the same rule as the background section: it is filled
        // only if the view exists and is hidden when the description is null or empty.
        val tvContent2: MyExpandTextView? = helper.getView(R.id.tvContent1)
        if (tvContent2 != null) {
            tvContent2.visibility =
                if (item.description.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvContent2.setContent("项目责任：" + item.description)
        }
    }
}
