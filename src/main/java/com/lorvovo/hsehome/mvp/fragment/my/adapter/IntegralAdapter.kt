/*
 * Binds points history rows: signed points, black for gains and red otherwise, plus a time label
 * that reads today, a shortened date within the current year, or the full date. The label shows
 * only on a row whose day differs from the row above it.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.IntegralItem
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.TimeUtils
import java.util.Calendar

class IntegralAdapter(layoutResId: Int, data: MutableList<IntegralItem>) :
    BaseQuickAdapter<IntegralItem, BaseViewHolder>(layoutResId, data) {
    /**
     * currentDate and currentYear are captured once, when the adapter is built, and the one
     * calendar is reused on every bind to read each item's year.
     */
    private var currentDate = DateUtils.chineseDateNow()
    private val calendar: Calendar
    private val currentYear: Int

    init {
        calendar = Calendar.getInstance()
        currentYear = calendar.get(Calendar.YEAR)
    }

    override fun convert(helper: BaseViewHolder, item: IntegralItem) {
        helper.setText(R.id.itemTvTitle, item.note)
        // Zero falls into the else branch: 5 shows as "+5" in black, while 0 and -3 show as "0"
        // and "-3" in red.
        if (item.integral > 0) {
            helper.setTextColor(R.id.itemTvIntegral, mContext.resources.getColor(R.color.black_262626))
            helper.setText(R.id.itemTvIntegral, "+" + item.integral.toString())

        } else {
            helper.setTextColor(R.id.itemTvIntegral, mContext.resources.getColor(R.color.red_F13F3F))
            helper.setText(R.id.itemTvIntegral, item.integral.toString())

        }
        var tags = helper.getView<TextView>(R.id.itemTvTime)
        val date = DateUtils.formatChineseDate(item.createTime.toString())
        // createTime is treated as seconds and scaled to milliseconds.
        calendar.time = TimeUtils.toDate(item.createTime.toLong() * 1000)
        val year = calendar[Calendar.YEAR]
        val time: String? = if (date == currentDate) {
            mContext.getString(R.string.today)
        } else if (year == currentYear) {
            // Within the current year the first five characters of the formatted date are dropped.
            date.substring(5)
        } else {
            date
        }
        helper.setText(R.id.itemTvTime, time)
        // The date header is only shown on the first item of each day
        if (helper.adapterPosition == 0) {
            tags.visibility = View.VISIBLE
        } else {
            // This compares each row with the previous entry in data, so the labels group
            // correctly only when the list is ordered by day.
            val previousDate = DateUtils.formatChineseDate(data[helper.adapterPosition - 1].createTime.toString())
            if (date == previousDate) {
                tags.visibility = View.GONE
            } else {
                tags.visibility = View.VISIBLE
            }
        }
    }
}
