/*
 * Binds course entries to rows with a title, a cover and two labelled lines: the introduction and
 * the target users.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofCourseBean
import com.lorvovo.hsehome.toast.htmlToPlainText
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.util.SpanUtils

class ExplosionProofCourseAdapter(layoutResId: Int, data: List<ExplosionProofCourseBean>) : BaseQuickAdapter<ExplosionProofCourseBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ExplosionProofCourseBean) {
        // tvSort and line are hidden and emptyView is shown on every bind, so every recycled row
        // starts in the same state.
        helper.getView<TextView>(R.id.tvSort).visibility = View.GONE
        helper.getView<View>(R.id.line).visibility = View.GONE
        helper.getView<View>(R.id.emptyView).visibility = View.VISIBLE

        // ftceDescription is turned into plain text with htmlToPlainText before it goes into the
        // span.
        val discuss = htmlToPlainText(item.ftceDescription)
        // Each labelled line is one spanned text built with SpanUtils: a fixed label with a colour
        // from standard_text_black_666666, then the value appended after it.
        helper.setText(R.id.tvCourseTitle, item.courseTitle)
                .setText(R.id.tvIntroduce,  SpanUtils().append("课程介绍：").setForegroundColor(mContext.resources.getColor(R.color.standard_text_black_666666)).append(discuss).create())
                .setText(R.id.tvCrowd,  SpanUtils().append("适用人群：").setForegroundColor(mContext.resources.getColor(R.color.standard_text_black_666666)).append(item.courseTargetUser).create())
        val itemIvCover = helper.getView<ImageView>(R.id.tvCourseCover)
        itemIvCover.loadOssDefaultHsePic(item.coverPicUrl)
    }
}
