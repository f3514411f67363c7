/*
 * Binds work experience rows: company name and description with whitespace stripped, a
 * start-to-end period, the role, a certification badge and an optional arrow. Every call goes
 * through helper?, so a null holder skips the whole bind.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.account.bean.WorkExpRecordItem
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.TextHelper

class WorkExpRecordAdapter(
    layoutResId: Int,
    data: MutableList<WorkExpRecordItem>?,
    private val hideArrow:Boolean = false
) :
    BaseQuickAdapter<WorkExpRecordItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: WorkExpRecordItem?) {
        helper?.setText(R.id.itemTvTitle, TextHelper.stripWhitespace(item?.companyName))
        // An end date of 9999999999 means the job is still ongoing
        helper?.setText(
            R.id.itemTvTime,
            "${DateUtils.formatSlashYearMonth("${item?.startDate}")}-${
                if (item?.endDate == 9999999999L)
                    mContext.getString(R.string.to_now)
                else
                    DateUtils.formatSlashYearMonth("${item?.endDate}")
            }"
        )
        helper?.setText(R.id.itemTvRole,item?.jobNameLv2)
        helper?.setText(R.id.itemTvContent, TextHelper.stripWhitespace(item?.jobDescription))
        // The badge shows only when isVerified is 1: status 1 picks icon_work_certified, status 2
        // picks icon_is_certing, and any other status or a null item hides it. The null check in
        // the first comparison lets item.status be read without ?.
        helper?.getView<ImageView>(R.id.itemIvCertified)?.run {
            if (item?.isVerified == 1 && item.status == 1) {
                visibility = View.VISIBLE
                background = ContextCompat.getDrawable(mContext, R.drawable.icon_work_certified)
            } else if (item?.isVerified == 1 && item.status == 2) {
                visibility = View.VISIBLE
                background = ContextCompat.getDrawable(mContext, R.drawable.icon_is_certing)
            } else {
                visibility = View.GONE
            }
        }
        // setVisible switches between visible and invisible, so a hidden arrow keeps its space.
        // hideArrow defaults to false, so the arrow shows unless the caller asks otherwise.
        helper?.setVisible(R.id.imageView18,!hideArrow)
    }

}
