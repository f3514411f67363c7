/*
 * Binds one inspection task per row: the title with an optional progress prefix, the task count, a
 * shortened category, a new-item marker, the date range and a colored cycle badge and result
 * badge. The constructor's mType picks which parts of the row stay visible and, for "101", fills
 * four count cells. The four count cells report taps through the adapter's child-click listener.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.util.DateUtils
import org.jetbrains.anko.textColor

/**
 * mType and showProgress are fixed for the adapter's lifetime, so every row takes the same
 * visibility branch in convert.
 */
class InspectionDetailStatusAdapter(
    i: Int, lstSelect: MutableList<InspectionDetailBean>?, private val mType: String, private val showProgress: Boolean?
) :
    BaseQuickAdapter<InspectionDetailBean, BaseViewHolder>(i, lstSelect) {
    override fun convert(helper: BaseViewHolder, bean: InspectionDetailBean?) {
        // The text bindings run only for a non-null bean, but the badge blocks below still run
        // when bean is null; with no matching code they leave the badges unchanged.
        bean?.run {
            helper.setText(
                R.id.tvFaceTitle,
                (if (showProgress == true) {
                    // A null showProgress counts as false. The prefix appears only for cron codes
                    // "3" and "4": cpExecNum 2, cpIssueNum 4 and cpName "A" give "2/4  A", and
                    // every other code gives just "A".
                    if (cpCronType == "3") {
                        "$cpExecNum/$cpIssueNum  "
                    } else if (cpCronType == "4") {
                        "$cpExecNum/$cpIssueNum  "
                    } else {
                        ""
                    }
                } else {
                    ""
                }) + cpName
            )
            helper.setText(R.id.tvTask, mContext.getString(R.string.inspection_count_, cpTaskCount))
            // Strings longer than 10 characters keep their first 9 characters plus "...". An
            // 11-character category therefore shows as 12 characters, while a 10-character one
            // shows unchanged.
            val categoryText = if (cpCategoryStr.length > 10) {
                cpCategoryStr.substring(0,9) +"..."
            } else {
                cpCategoryStr
            }
            helper.setText(R.id.stvSort, categoryText)
            // BaseViewHolder.setGone shows the view when the flag is true and sets it GONE
            // otherwise, so the new marker appears only when isRead is "0".
            helper.setGone(R.id.ivNew, isRead == "0")
            helper.setText(R.id.tvLimitDate, mContext.getString(R.string.time_start_to_time_end, DateUtils.formatDateSafe(cpStartAt), DateUtils.formatDateSafe(cpEndAt)))

            // Registering these ids sends taps on the four count cells to the adapter's
            // OnItemChildClickListener, which receives the view id and the row position.
            helper.addOnClickListener(R.id.llFirst)
            helper.addOnClickListener(R.id.llSecond)
            helper.addOnClickListener(R.id.llThird)
            helper.addOnClickListener(R.id.llFourth)
            when (mType) {
                "1", "2", "30", "31" -> {
                    // For these types the count row and the result badge are hidden, leaving the
                    // title, cycle badge, category and dates.
                    helper.setGone(R.id.llCounts, false)
                    helper.setGone(R.id.stvStatus, false)
                }

                "100" -> {
                    // Type "100" hides the count row, the category label and the cycle badge. The
                    // result badge stays visible, and the block below still sets it.
                    helper.setGone(R.id.llCounts, false)
                    helper.setGone(R.id.stvSort, false)
                    helper.setGone(R.id.stvPeriod, false)
                }

                "101" -> {
                    // Only type "101" relabels the four cells and writes the four count values.
                    // The first and third counts are colored with the warning red resource.
                    helper.setText(R.id.tvFirst, mContext.getString(R.string.wait_check))
                    helper.setText(R.id.tvSecond, mContext.getString(R.string.normal))
                    helper.setText(R.id.tvThird, mContext.getString(R.string.unusual))
                    helper.setText(R.id.tvFourth, mContext.getString(R.string.already_closed))
                    // setVisible switches between VISIBLE and INVISIBLE. The fourth cell and its
                    // divider are turned on only in this branch.
                    helper.setVisible(R.id.llFourth, true)
                    helper.setVisible(R.id.view4, true)
                    helper.setText(R.id.tvFirstCount, cpUncheckCount)
                    helper.setText(R.id.tvSecondCount, cpNormalCount)
                    helper.setText(R.id.tvThirdCount, cpExceptionCount)
                    helper.setText(R.id.tvFourthCount, cpClosedCount)
                    helper.setTextColor(R.id.tvFirstCount, ContextCompat.getColor(mContext, R.color.standard_warning_red))
                    helper.setTextColor(R.id.tvThirdCount, ContextCompat.getColor(mContext, R.color.standard_warning_red))
                }
                else -> {}
            }
        }

        /**
         * 检查周期
        1 === 单次
        2 === 每天
        3 === 每周
        4 === 每月

         * 执行结果
        1 === 进行中（表示任务执行中）
        2 === 延期（任务超出截至日期）
        3 === 完成（任务执行完毕）
        4 === 延期提交（延期完成）
         */

        val stvPeriod = helper.getView<SuperTextView>(R.id.stvPeriod)
        // Each known cron code sets the badge text, text color, stroke and fill together. Any
        // other code leaves the badge as it was last bound.
        when (bean?.cpCronType) {
            "1" -> {
                // Only the single-check label comes from a string resource; the other three labels
                // are literal text.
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
        }
        val stvStatus = helper.getView<TextView>(R.id.stvStatus)
        // Each result code replaces the badge background with its own drawable. Code "3" uses
        // green text from a color resource, "4" uses warning red, and "1" and "2" use white.
        when (bean?.cpExecResult) {
            "1" -> {
                stvStatus.text = stvStatus.context.getString(R.string.ongoing)
                stvStatus.textColor = ContextCompat.getColor(mContext, R.color.white)
                stvStatus.background = ContextCompat.getDrawable(stvStatus.context, R.drawable.icon_inspection_green_going)
            }
            "2" -> {
                stvStatus.text = stvStatus.context.getString(R.string.already_delay)
                stvStatus.textColor = ContextCompat.getColor(mContext, R.color.white)
                stvStatus.background = ContextCompat.getDrawable(stvStatus.context, R.drawable.icon_inspection_red_delay)
            }
            "3" -> {
                stvStatus.text = stvStatus.context.getString(R.string.finished)
                stvStatus.textColor = ContextCompat.getColor(stvStatus.context, R.color.standard_background_green)
                stvStatus.background = ContextCompat.getDrawable(stvStatus.context, R.drawable.icon_green_bg)
            }
            "4" -> {
                stvStatus.text = stvStatus.context.getString(R.string.delay_finish)
                stvStatus.textColor = ContextCompat.getColor(mContext, R.color.standard_warning_red)
                stvStatus.background = ContextCompat.getDrawable(stvStatus.context, R.drawable.icon_inspection_pink_delay_finish)
            }
        }
    }

}
