/*
 * Binds each study notice to a card. Type "1" sets the progress_reminder title and the default
 * background, and type "2" sets the performance_notice title and the yellow background. The card
 * also shows an unread dot, the notice name, its creation date and its message.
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

class StudyPlayNoticeAdapter(layoutResId: Int, data: List<StudyPlayNoticeBean>) :
    BaseQuickAdapter<StudyPlayNoticeBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: StudyPlayNoticeBean) {
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val llBackground = helper.getView<LinearLayout>(R.id.llBackground)
        // Any other type sets neither the title nor the background, so a recycled row keeps the
        // values of the notice it showed before.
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
        // Only the exact string "read" hides the dot; any other value, including an empty one,
        // shows it.
        if (item.readStatus == "read") {
            helper.setVisible(R.id.ivRed, false)
        } else {
            helper.setVisible(R.id.ivRed, true)
        }
        helper.setText(R.id.tvDesTitle, item.name)
        helper.setText(R.id.tvTime, DateUtils.formatDateOnly(item.createTime))
        helper.setText(R.id.tvContents, item.message)
    }

}
