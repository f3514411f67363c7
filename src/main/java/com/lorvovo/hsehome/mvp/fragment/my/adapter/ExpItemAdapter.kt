/*
 * Shows experience-value history rows, each with a signed, coloured amount and a date label that
 * appears only on the first row of each day. convert compares each row's formatted day with today
 * and with the previous row in data. Same-day entries therefore need to sit next to each other.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.ExpItem
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.TimeUtils
import java.util.Calendar

/*
*   经验值明细适配器
*
* */

class ExpItemAdapter(layoutResId: Int, data: MutableList<ExpItem>) : BaseQuickAdapter<ExpItem, BaseViewHolder>(layoutResId, data) {
    /**
     * Taken once when the adapter is built, so rows are compared with that day for as long as the
     * adapter lives.
     */
    private var today = DateUtils.chineseDateNow()
    /**
     * A single Calendar is reused by every convert call, and its time is overwritten for each row
     * before the year is read.
     */
    private val calendar = Calendar.getInstance()

    private val currentYear = calendar.get(Calendar.YEAR)

    override fun convert(helper: BaseViewHolder, item: ExpItem) {

        helper.setText(R.id.itemTvTitle, item.note)

        // Positive values get a plus sign and the title colour, so 5 shows "+5". Zero and
        // negatives keep their own sign in red, so -3 shows "-3".
        if (item.growthValue > 0) {
            helper.setTextColor(R.id.itemTvIntegral, mContext.resources.getColor(R.color.text_black_title))
            helper.setText(R.id.itemTvIntegral, "+" + item.growthValue.toString())
        } else {
            helper.setTextColor(R.id.itemTvIntegral, mContext.resources.getColor(R.color.red_F13F3F))
            helper.setText(R.id.itemTvIntegral, item.growthValue.toString())
        }

        val itemTvTime = helper.getView<TextView>(R.id.itemTvTime)
        val itemDay = DateUtils.formatChineseDate(item.createTime.toString())
        // createTime is in seconds, so it is multiplied by 1000 to get milliseconds.
        calendar.time = TimeUtils.toDate(item.createTime * 1000L)
        val year = calendar.get(Calendar.YEAR)
        when {
            itemDay == today -> helper.setText(R.id.itemTvTime, mContext.getString(R.string.today))
            // Rows from the current year drop the first five characters of the formatted date.
            year == currentYear -> helper.setText(R.id.itemTvTime, itemDay.substring(5))
            else -> helper.setText(R.id.itemTvTime, itemDay)
        }

        //同一天的记录只在第一条显示日期
        if (helper.adapterPosition == 0) {
            itemTvTime.visibility = View.VISIBLE
        } else {
            val lastItemDay = DateUtils.formatChineseDate(data[helper.adapterPosition - 1].createTime.toString())
            if (itemDay == lastItemDay) {
                itemTvTime.visibility = View.GONE
            } else {
                itemTvTime.visibility = View.VISIBLE
            }
        }
    }
}
