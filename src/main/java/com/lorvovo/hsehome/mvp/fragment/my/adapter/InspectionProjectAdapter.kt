/*
 * Binds one inspection project per row with the same title prefix, category shortening, date range
 * and cycle badge as the task rows. Here the result badge is always hidden and three count cells
 * are filled. Unlike the status adapter, it has no mode switch.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.util.DateUtils
import org.jetbrains.anko.textColor

class InspectionProjectAdapter(layoutResId: Int, data: MutableList<InspectionDetailBean>) :
    BaseQuickAdapter<InspectionDetailBean, BaseViewHolder>(layoutResId, data) {

    fun setKeyword(keyword: String?) {

    }

    override fun convert(helper: BaseViewHolder, item: InspectionDetailBean) {
        // The exec/issue prefix depends only on cron codes "3" and "4". For example, cpExecNum 1
        // and cpIssueNum 3 give "1/3  " before the name.
        helper.setText(
            R.id.tvFaceTitle,
            (if (item.cpCronType == "3") {
                "${item.cpExecNum}/${item.cpIssueNum}  "
            } else if (item.cpCronType == "4") {
                "${item.cpExecNum}/${item.cpIssueNum}  "
            } else {
                ""
            }) + item.cpName
        )
        // The count text here is built from cpTotalCheckCount rather than cpTaskCount.
        helper.setText(R.id.tvTask, mContext.getString(R.string.inspection_count_, item.cpTotalCheckCount))
        // A category longer than 10 characters is cut to its first 9 characters plus "...".
        val categoryText = if (item.cpCategoryStr.length > 10) {
            item.cpCategoryStr.substring(0, 9) + "..."
        } else {
            item.cpCategoryStr
        }
        helper.setText(R.id.stvSort, categoryText)
        helper.setText(R.id.tvLimitDate, mContext.getString(
            R.string.time_start_to_time_end, DateUtils.formatDateSafe(item.cpStartAt), DateUtils.formatDateSafe(item.cpEndAt)))
        // setGone with false hides the result badge on every row.
        helper.setGone(R.id.stvStatus, false)
        // The three cells receive the unchecked, checked and exception counts in that order.
        helper.setText(R.id.tvFirstCount, item.cpUncheckCount)
        helper.setText(R.id.tvSecondCount, item.cpCheckedCount)
        helper.setText(R.id.tvThirdCount, item.cpExceptionCount)

        val stvPeriod = helper.getView<SuperTextView>(R.id.stvPeriod)
        // Codes outside "1" to "4" fall into the empty else branch and leave the badge as last
        // bound.
        when (item.cpCronType) {
            "1" -> {
                stvPeriod.text = stvPeriod.context.getString(R.string.once)
                stvPeriod.textColor = Color.parseColor("#B69034")
                stvPeriod.setStrokeColor(Color.parseColor("#E9D9B5"))
                stvPeriod.setSolid(Color.parseColor("#FEFDF9"))
            }

            "2" -> {
                stvPeriod.text = "每天"
                stvPeriod.textColor = Color.parseColor("#D68150")
                stvPeriod.setStrokeColor(Color.parseColor("#F6D2C8"))
                stvPeriod.setSolid(Color.parseColor("#FFFCFB"))
            }

            "3" -> {
                stvPeriod.text = "每周"
                stvPeriod.textColor = Color.parseColor("#B587B4")
                stvPeriod.setStrokeColor(Color.parseColor("#DBBBD7"))
                stvPeriod.setSolid(Color.parseColor("#FEFBFE"))
            }

            "4" -> {
                stvPeriod.text = "每月"
                stvPeriod.textColor = Color.parseColor("#6C91BC")
                stvPeriod.setStrokeColor(Color.parseColor("#ADBFD6"))
                stvPeriod.setSolid(Color.parseColor("#F9FCFF"))
            }
            else -> {
            }
        }
    }
}
