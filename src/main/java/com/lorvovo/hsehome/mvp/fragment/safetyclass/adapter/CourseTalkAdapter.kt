/*
 * Binds the comments in a safety course's discussion area: avatar, display name, time, content and
 * reply count, plus reply and delete actions sent through the adapter's child-click listener. The
 * current user's huid is read once, when the adapter is built. It is then compared with each
 * comment's huid to decide whether delete is shown.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseTalk
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.util.DateUtils

/**
 * 安全课程，讨论区
 */
class CourseTalkAdapter(layoutResId: Int, list: MutableList<CourseTalk>?) :
    BaseQuickAdapter<CourseTalk, BaseViewHolder>(layoutResId, list) {
    private var userHuid: String = ""

    init {
        // Falls back to an empty string when there is no session or token, so the comparison in
        // convert always has a non-null value.
        userHuid = UserUtils.getSessionInfo()?.tokenInfo?.huid ?: ""
    }

    override fun convert(helper: BaseViewHolder?, courseComment: CourseTalk) {
        val img = courseComment.avatar
        // With no avatar the image is cleared, so a recycled row does not keep the previous
        // comment's picture.
        if (img.isNotEmpty())
            helper?.getView<ImageView>(R.id.itemIvHead)?.loadHeadIconOss(img)
        else
            helper?.getView<ImageView>(R.id.itemIvHead)?.setImageDrawable(null)
        // companyName takes precedence over showname whenever it is non-empty.
        if (courseComment.companyName.isNullOrEmpty()) {
            helper?.setText(R.id.itemTvUserName, courseComment.showname)
        } else {
            helper?.setText(R.id.itemTvUserName, courseComment.companyName)
        }
        // The time is only formatted when there is one. Otherwise the text view is cleared.
        if (!courseComment.createTime.isNullOrEmpty()) {
            helper?.setText(R.id.tvItemTime, DateUtils.formatDateTime(courseComment.createTime))
        } else {
            helper?.setText(R.id.tvItemTime, "")
        }
        helper?.setText(R.id.itemTvContent, courseComment.content)
        helper?.setText(R.id.itemTvCommentCount, "评论数：${courseComment.answerCount}")
        //删除
        helper?.setVisible(R.id.itemTvDelete, userHuid == courseComment.huid)
        //回复
        helper?.getView<TextView>(R.id.itemTvReply)?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        // The reply view's paint flags above are replaced outright by the underline flag rather
        // than combined with existing flags. Both taps are then delivered as child clicks keyed by
        // view id.
        helper?.addOnClickListener(R.id.itemTvReply)
        helper?.addOnClickListener(R.id.itemTvDelete)
    }

}
