/*
 * Fills a course row with a name, a cover image and two styled lines, each a colored label
 * followed by the item's brief or applicable crowd. The row always hides the sort number and
 * divider line and shows the spacer view, whatever the item holds.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofFaceCourseBean
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.util.SpanUtils

class ExplosionProofFaceCourseAdapter(layoutResId: Int, data: List<ExplosionProofFaceCourseBean>) : BaseQuickAdapter<ExplosionProofFaceCourseBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ExplosionProofFaceCourseBean) {
        helper.getView<TextView>(R.id.tvSort).visibility = View.GONE
        helper.getView<View>(R.id.line).visibility = View.GONE
        helper.getView<View>(R.id.emptyView).visibility = View.VISIBLE

        helper.setText(R.id.tvCourseName, item.name)

        // The label is appended and colored before the brief is appended, and SpanUtils.create
        // then builds the text shown in tvCourseContent.
        val spanUtils = SpanUtils()
                .append("课程介绍：")
                .setForegroundColor(mContext.resources.getColor(R.color.standard_text_black_666666))
                .append(item.brief)
        helper.setText(R.id.tvCourseContent, spanUtils.create())

        val crowdUtils = SpanUtils()
                .append("适用人群：")
                .setForegroundColor(mContext.resources.getColor(R.color.standard_text_black_666666))
                .append(item.applyCrowd)
        helper.setText(R.id.tvCrowd, crowdUtils.create())

        // The cover URL is passed to the project's loadOssDefaultHsePic extension on the
        // ImageView.
        helper.getView<ImageView>(R.id.tvCourseCover).loadOssDefaultHsePic(item.coverIdUrl)
    }
}
