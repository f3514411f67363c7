/*
 * Binds recommended course cards: cover, star rating, title, learner count and score, then two
 * price labels. The first label shows the pay price or the free text, and the second shows the
 * reference price. The second label's prefix and strike-through, and the first label's color and
 * leading icon, all depend on whether coursePriceTpl is the member template.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import android.graphics.Color
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.util.TextHelper
import com.lorvovo.hsehome.view.RatingBar

/**
 * 课程列表
 */
class RecommendCourseAdapter(layoutResId: Int, data: MutableList<CourseDetailBean>) :
    BaseQuickAdapter<CourseDetailBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CourseDetailBean) {
        //课程封面
        helper.getView<ImageView>(R.id.ivCover).loadOss(item.courseCoverFileUrl)
        //课程评分
        helper.getView<RatingBar>(R.id.viewRating)
            .setStar(item.courseAverageScore)
        //课程名称
        helper.setText(R.id.tvCourseName2, item.courseTitle)
        //学习人数
        helper.setText(R.id.tvNum, "${item.courseTotalLearnNum}人学过")
        //评分
        helper.setText(R.id.tvStarNum, "${item.courseAverageScore}")


        val tvPrice = helper.getView<TextView>(R.id.tvGift)
        val tvSecondaryPrice = helper.getView<TextView>(R.id.tvPrice)
        // Prices are stored scaled by 100 and divided before formatting, so a payPrice of 1990
        // becomes 19.9 before TextHelper.formatDecimal. Zero or below shows the free text instead.
        val price = if (item.coursePriceTplParams.payPrice <= 0f) {
            "免费"
        } else {
            "¥${TextHelper.formatDecimal(item.coursePriceTplParams.payPrice / 100)}"
        }
        // A non-positive reference price is shown as the literal 0 rather than being formatted.
        val originalPrice = if (item.coursePriceTplParams.referPrice <= 0f) {
            "0"
        } else {
            TextHelper.formatDecimal(item.coursePriceTplParams.referPrice / 100)
        }
        val priceTag: String
        // Both branches set the same properties because rows are recycled. Without the resets in
        // the else branch, a strike-through or icon from an earlier member-priced course would
        // remain.
        if (item.coursePriceTpl == "zone_member_tpl") {
            tvPrice.setTextColor(Color.parseColor("#8E6429"))
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(mContext, R.drawable.course_favorable_price_icon), null, null, null
            )
            // Adds strike-through to the paint flags already on that view.
            tvSecondaryPrice.paint.flags = tvSecondaryPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            priceTag = "原价 ¥${originalPrice}"
        } else {
            tvPrice.setTextColor(Color.parseColor("#FF521E"))
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            // Clears only the strike-through bit and leaves the view's other paint flags as they
            // were.
            tvSecondaryPrice.paint.flags = tvSecondaryPrice.paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            priceTag = "会员 ¥${originalPrice}"
        }

        tvPrice.text = price
        tvSecondaryPrice.text = priceTag
    }

}
