/*
 * Binds TalkListItemBean rows of a discussion list: an avatar or company logo, an optional source
 * label, title, view and comment counts, formatted post time and a verification badge. The badge
 * is picked in two tiers: items with a positive createCpyId use companyVerifyCode, the rest use
 * verifyCode, and unknown codes hide it.
 */
package com.lorvovo.hsehome.mvp.fragment.root.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.util.DateUtils

class TalkListAdapter(layoutResId: Int, list: MutableList<TalkListItemBean>?) : BaseQuickAdapter<TalkListItemBean, BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder, item: TalkListItemBean) {
        // A companyId of "0" loads the user avatar; any other value, empty included, loads
        // companyLogoPicUrl.
        if (item.companyId == "0") {
            helper.getView<ImageView>(R.id.itemIvIcon).loadHeadIconOss(item.avatar)
        } else {
            helper.getView<ImageView>(R.id.itemIvIcon).loadHeadIconOss(item.companyLogoPicUrl)
        }
        // Only the first classification's name is shown; with an empty list the text is left
        // unchanged and the view is hidden next.
        if (item.classification.isNotEmpty())
            helper.setText(R.id.itemTvFrom, mContext.getString(R.string.from_safe_project_s, item.classification[0].name))
        helper.setVisible(R.id.itemTvFrom, item.classification.isNotEmpty())
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.itemTvSee, item.viewCount)
        helper.setText(R.id.itemTvCommentSize, item.postCount)
        helper.setText(R.id.itemTvTime, DateUtils.formatDateTime(item.postTime))
        // createCpyId is parsed on every bind, and a non-numeric value such as an empty string
        // throws NumberFormatException; "12" takes the company branch and "0" the user branch.
        if (item.createCpyId.toInt() > 0) {
            // Each branch sets visibility itself, so a recycled row never keeps the previous row's
            // badge.
            when (item.companyVerifyCode) {
                "REAL" -> {
                    helper.setVisible(R.id.itemIvGuanfang, true)
                    helper.setImageResource(R.id.itemIvGuanfang, R.drawable.company_enterprise_attest)
                }
                "HSE" -> {
                    helper.setVisible(R.id.itemIvGuanfang, true)
                    helper.setImageResource(R.id.itemIvGuanfang, R.drawable.company_agency_attest)
                }
                else -> helper.setVisible(R.id.itemIvGuanfang, false)
            }
        } else {
            when (item.verifyCode) {
                "REALNAME" -> {
                    helper.setVisible(R.id.itemIvGuanfang, true)
                    helper.setImageResource(R.id.itemIvGuanfang, R.drawable.user_attest_personal)
                }
                "EXPERT" -> {
                    helper.setVisible(R.id.itemIvGuanfang, true)
                    helper.setImageResource(R.id.itemIvGuanfang, R.drawable.user_attest_expert)
                }
                else -> helper.setVisible(R.id.itemIvGuanfang, false)
            }
        }
    }
}
