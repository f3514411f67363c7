/*
 * Displays education records as rows showing the school, the major joined with the degree by a
 * middle dot, and a dotted year-month range. An end date of the ongoing marker shows the to_now
 * string instead. Every bind resets the edit link's visibility from the editable flag and replaces
 * its click handler. The handler posts a StartFragmentEvent on the EventBus, which opens
 * EduExpDetailNewFragment with a copy of the record.
 */
package com.lorvovo.hsehome.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.account.bean.EducationRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.view.set.EduExpDetailNewFragment
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.TextHelper

class EducationRecordNewAdapter(layoutResId: Int, data: List<EducationRecordItem>, private var editable: Boolean) :
    BaseQuickAdapter<EducationRecordItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: EducationRecordItem) {

        val tvEdit: TextView = helper.getView(R.id.tvEdit)
        tvEdit.setVisibility(if (editable) View.VISIBLE else View.GONE)
        tvEdit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // adapterPosition is read when the click happens, not at bind time, so it gives
                // the row's current place even after earlier rows are inserted or removed;
                // RecyclerView reports NO_POSITION (-1) while the row is being removed.
                EventBus.post(StartFragmentEvent(EduExpDetailNewFragment.newInstance(item.copy(), helper.adapterPosition)))
            }
        })

        val majorDegree = TextHelper.stripWhitespace(item.majorName) + "·" + item.educationName

        val startDate = DateUtils.formatDotDate(item.startDate)
        val endDate = DateUtils.formatDotDate(item.endDate)
        val year = startDate.substring(0, startDate.length - 3) + "-" +
                endDate.substring(0, endDate.length - 3)

        helper.setText(R.id.tvTitle, TextHelper.stripWhitespace(item.schoolName))
        helper.setText(R.id.tvPosition, majorDegree)
        // an end date of 9999999999 marks an entry that is still ongoing
        helper.setText(
            R.id.tvDate,
            DateUtils.formatDotYearMonth(item.startDate) + "-" + if (item.endDate == 9999999999L.toString()) mContext.getString(
                R.string.to_now
            ) else DateUtils.formatDotYearMonth(item.endDate.toString())
        )

    }
}
