/*
 * Fills a course card with the cover image, star rating, title, company name, learner count and
 * prices. Both prices are divided by 100 with integer division before display. The real price is
 * struck through, and it is made invisible when it is null, empty or "0".
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.Course
import com.lorvovo.hsehome.toast.loadOssDefaultHseBannerPic
import com.lorvovo.hsehome.view.RatingBar

class CourseAdapter(layoutResId: Int, data: List<Course>) : BaseQuickAdapter<Course, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Course) {
        // 课程图
        val ivCourse = helper.getView<ImageView>(R.id.ivCourse)
        ivCourse.loadOssDefaultHseBannerPic(item.courseCoverFileUrl)

        // 评价星数
        val rbRating = helper.getView<RatingBar>(R.id.rbRating)
        rbRating.setStar(item.courseAverageScore.toFloat())

        helper.setText(R.id.tvTitle, item.courseTitle)
        helper.setText(R.id.tvEnterprise, item.courseCpyName)
        // Float.toString always gives at least one decimal, so a score of 4 shows as "4.0".
        helper.setText(R.id.tvRating, item.courseAverageScore.toFloat().toString())
        helper.setText(R.id.tvLearned, item.courseTotalLearn.toString() + "人学过")

        // Integer division truncates: a stored 1999 yields 19, and any remainder below 100 is
        // dropped.
        val discountPrice = item.courseDiscountPrice.toInt() / 100
        val tvPrice = helper.getView<TextView>(R.id.tvPrice)
        tvPrice.text = mContext.getString(R.string.unit_price, discountPrice.toString())

        val tvRealPrice = helper.getView<TextView>(R.id.tvRealPrice)

        val realValue = item.courseRealPrice
        // INVISIBLE rather than GONE keeps the view's space, so the row layout does not shift when
        // there is no real price.
        if (realValue.isNullOrEmpty() || item.courseRealPrice == "0") {
            tvRealPrice.visibility = View.INVISIBLE
        } else {
            // Reached only with a non-empty value other than "0"; toInt() throws
            // NumberFormatException if the string is not a whole number.
            val realPrice = item.courseRealPrice.toInt() / 100
            tvRealPrice.visibility = View.VISIBLE
            // This adds strike-through to the existing paint flags.
            tvRealPrice.paint.flags = tvRealPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            tvRealPrice.text = mContext.getString(R.string.real_price_s, realPrice.toString())
        }
    }

}
