/*
 * Binds each study notice to a compact card with the same type-based title and background as
 * StudyPlayNoticeAdapter, plus the creation date and message, but it sets no unread dot or name.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlayNoticeBean
import com.lorvovo.hsehome.util.DateUtils

class StudyPlayNoticeSimpleAdapter(layoutResId: Int, data: List<StudyPlayNoticeBean>) :
    BaseQuickAdapter<StudyPlayNoticeBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: StudyPlayNoticeBean) {
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val llBackground = helper.getView<LinearLayout>(R.id.llBackground)
        // Types other than "1" and "2" leave the title and background untouched, so a recycled row
        // shows whatever the previous notice set.
        when (item.type) {
            "1" -> {
                tvTitle.text = mContext!!.getString(R.string.progress_reminder)
                llBackground.background = ContextCompat.getDrawable(mContext, R.drawable.icon_study_notice_background)
            }
            "2" -> {
                tvTitle.text = mContext!!.getString(R.string.performance_notice)
                llBackground.background = ContextCompat.getDrawable(mContext, R.drawable.icon_study_notice_background_yellow)
            }
        }
        // The date goes through the same DateUtils.formatDateOnly call as in the full notice card,
        // so both lists show it alike.
        helper.setText(R.id.tvTime, DateUtils.formatDateOnly(item.createTime))
        helper.setText(R.id.tvContents, item.message)
    }

}
