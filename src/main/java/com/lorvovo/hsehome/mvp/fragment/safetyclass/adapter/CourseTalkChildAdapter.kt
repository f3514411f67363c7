/*
 * Binds the replies under one discussion comment. Each row shows the replier's name (company name
 * when present, else nickname), the time, the avatar and the content. When a reply targets another
 * user, the content is prefixed with a colored reply-to marker. Delete is shown only when the
 * row's huid equals the one read at construction.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import android.text.Html
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseTalkChild
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.util.DateUtils

/**
 * 讨论区，评论详情，适配器
 */
class CourseTalkChildAdapter(layoutResId: Int, list: MutableList<CourseTalkChild>?) :
    BaseQuickAdapter<CourseTalkChild, BaseViewHolder>(layoutResId, list) {
    private var userHuid: String = ""

    init {
        userHuid = UserUtils.getSessionInfo()?.tokenInfo?.huid ?: ""
    }

    override fun convert(helper: BaseViewHolder, info: CourseTalkChild) {
        helper.setText(R.id.itemTvUserName, if (info.companyName.isNullOrEmpty()) info.nickname else info.companyName)
        helper.setText(R.id.itemTvTime, DateUtils.formatMinute(info.createTime))
        if (info.toNickname.isNullOrEmpty()) {
            helper.setText(R.id.itemTvContent, info.content)
        } else {
            // Both the target nickname and the content go through Html.escapeHtml before
            // Html.fromHtml. Any markup in user text therefore appears as literal characters, and
            // only the two font tags are interpreted.
            helper.setText(
                R.id.itemTvContent, Html.fromHtml(
                    "<font color='#4A90E2'>回复</font><font color='#A1A1A1'>" + Html.escapeHtml(info.toNickname ?: "") + "：</font>" + Html.escapeHtml(info.content ?: "")
                )
            )
        }
        // With no avatar, the image is cleared instead of loaded.
        if (!info.avatar.isNullOrEmpty())
            helper.getView<ImageView>(R.id.itemIvHead).loadHeadIconOss(info.avatar)
        else
            helper.getView<ImageView>(R.id.itemIvHead).setImageDrawable(null)
        //删除
        helper.setVisible(R.id.itemTvDelete, userHuid == info.huid)
        helper.addOnClickListener(R.id.itemTvDelete)

    }

}
