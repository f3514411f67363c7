/*
 * Lists the courses of a package, each with its cover, title, seats taken, price, and a select or
 * cancel button whose look follows hadCheckPckCourse. Taps on that button go to the adapter's
 * child-click listener. Nothing here changes hadCheckPckCourse, so the button only changes after
 * the bean is updated and the row is rebound.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.util.TextHelper
import org.jetbrains.anko.backgroundColor

class PackageCourseAdapter(layoutResId: Int, data: MutableList<CourseDetailBean>?) :
        BaseQuickAdapter<CourseDetailBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CourseDetailBean) {
        helper.getView<ImageView>(R.id.ivCover).loadOssDefaultHsePic(item.courseCoverFileUrl)
        helper.setText(R.id.tvCourseTitle, item.courseTitle)
        // Seats taken are used plus locked: 3 used and 2 locked shows 5.
        helper.setText(R.id.tvConsumeSeats, mContext.getString(R.string.already_consume_count_, (item.courseCpyPckUsedValue + item.courseCpyPckLockValue).toString()))
        // A payPrice of 0 shows as free; otherwise it is divided by 100, so 2990 goes to
        // formatDecimal as 29.9.
        helper.setText(R.id.tvCoursePrice, if (item.coursePriceTplParams.payPrice == 0f) "免费" else "¥" + TextHelper.formatDecimal(item.coursePriceTplParams.payPrice / 100))
        val superTextView = helper.getView<SuperTextView>(R.id.tvBtn)
        superTextView.visibility = View.VISIBLE
        // Only the exact string "1" counts as selected; that state offers cancel in green on
        // white, and any other value offers select in white on green.
        if (item.hadCheckPckCourse == "1") {
            superTextView.text = mContext.getString(R.string.cancel_select)
            superTextView.setTextColor(ContextCompat.getColor(mContext, R.color.standard_background_green))
            superTextView.setSolid(ContextCompat.getColor(mContext, R.color.white))
        } else {
            superTextView.text = mContext.getString(R.string.select_immediately)
            superTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            superTextView.setSolid(ContextCompat.getColor(mContext, R.color.standard_background_green))

        }
        // Registers tvBtn so taps on it reach the adapter's child-click callback along with this
        // row's position.
        helper.addOnClickListener(R.id.tvBtn)
    }

}
