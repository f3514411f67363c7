/*
 * Binds one course row per CourseDetailBean in a BaseQuickAdapter list: title, courseCpyName,
 * average score as text and as RatingBar stars, learner count, cover image, a discount label and
 * prices. The label comes from courseDiscountType and either constructor flag can force it hidden.
 * Prices are divided by 100 before formatting, and a struck-through reference price appears only
 * for discounted courses.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.util.TextHelper
import com.lorvovo.hsehome.view.RatingBar

/**
 * Both flags default to false and have the same effect: either one hides the discount label on
 * every row.
 */
class CourseDetailAdapter (
    layoutResId: Int,
    data: List<CourseDetailBean>?,
    private val hideDiscountLabel: Boolean = false,
    private val hideCourseLabel: Boolean = false): BaseQuickAdapter<CourseDetailBean, BaseViewHolder>(layoutResId, data){
    /**
     * Rows are recycled, so every branch below sets the label and old-price views explicitly;
     * otherwise a row would keep the state of the course it showed before.
     */
    override fun convert(helper: BaseViewHolder, item: CourseDetailBean) {
        helper.setText(R.id.tvTitle, item.courseTitle)
        helper.setText(R.id.itemTvUserName, item.courseCpyName)
        helper.setText(R.id.itemTvRating, item.courseAverageScore.toString())
        helper.setText(R.id.itemTvLearned, "${item.courseTotalLearnNum.toString()}人学过")
        helper.getView<RatingBar>(R.id.rateRating).setStar(item.courseAverageScore)
 
        helper.getView<ImageView>(R.id.itemIvImg).loadOssDefaultHsePic(item.courseCoverFileUrl)
 
        // Each known discount type gets its own background and text. Any other value, including
        // null, makes the label INVISIBLE, so it keeps its layout space.
        when (item.courseDiscountType) {
            "member_price" -> {
                helper.getView<TextView>(R.id.tvLabel).apply {
                    background = ContextCompat.getDrawable(mContext, R.drawable.shape_course_member_label)
                    text = "会员优惠"
                    visibility = View.VISIBLE
                }
            }
            "cpy_price" -> {
                helper.getView<TextView>(R.id.tvLabel).apply {
                    background = ContextCompat.getDrawable(mContext, R.drawable.shape_course_company_label)
                    text = "企业优惠"
                    visibility = View.VISIBLE
                }
            }
            "limit_price" -> {
                helper.getView<TextView>(R.id.tvLabel).apply {
                    background = ContextCompat.getDrawable(mContext, R.drawable.shape_course_limited_label)
                    text = "限时优惠"
                    visibility = View.VISIBLE
                }
            }
            else -> {
                helper.getView<TextView>(R.id.tvLabel).visibility = View.INVISIBLE
            }
        }
        // This runs after the when block, so it overrides any label the discount type just made
        // visible.
        if (hideCourseLabel || hideDiscountLabel) {  //隐藏标签
            helper.getView<TextView>(R.id.tvLabel).visibility = View.INVISIBLE
        }

        // A payPrice of 0f shows the free text; otherwise the value is divided by 100, so 1990f is
        // formatted from 19.9 with a ¥ prefix.
        helper.setText(R.id.itemTvPrice, if (item.coursePriceTplParams.payPrice == 0f) "免费" else "¥"+ TextHelper.formatDecimal(item.coursePriceTplParams.payPrice/100))
        // The old price uses referPrice and the same divide-by-100 rule, so 2990f becomes ¥ plus
        // the formatted 29.9, drawn with a strikethrough span.
        if (item.courseHasDiscount) {
            val origPrice = TextHelper.formatDecimal(item.coursePriceTplParams.referPrice/100)
            val spanStringBuilder = SpanUtils()
            spanStringBuilder.append("¥$origPrice")
            spanStringBuilder.setStrikethrough()
            helper.setText(R.id.itemTvOldPrice, spanStringBuilder.create())
            helper.setVisible(R.id.itemTvOldPrice, true)
        } else {
            helper.setVisible(R.id.itemTvOldPrice, false)
        }
    }
}
