/*
 * Binds purchased-course rows the same way as PurchaseCourseHoursAdapter, except that the line
 * under the title shows courseItemTotal with a count suffix instead of the course length. The
 * button label, progress text and section header follow the same rules.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic

/**
 * describe: 已购课程适配器
 **/
class PurchaseCourseLessonCountAdapter(layoutResId: Int, data: ArrayList<PurchaseCourseItemBean>) : BaseQuickAdapter<PurchaseCourseItemBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PurchaseCourseItemBean) {
        helper.setGone(R.id.llTopTitle, item.isShowRequireTitle || item.isShowOptionTitle)
        // Only "2" selects require_course; any other value, null included, falls to option_course.
        helper.setText(R.id.tvTopTitle, mContext?.getString(if (item.learnRequireMode == "2") { R.string.require_course } else { R.string.option_course}))
        helper.setText(R.id.itemTvTitle, item.courseTitle)
        helper.setText(R.id.itemTvLastTime, item.courseItemTotal.toString()+"个课件")
        // A status of "ffail" shows the failure text instead of the percentage. Otherwise a
        // progress of 75 shows as 75%.
        helper.setText(R.id.itemTvProgress, if (item.mlcStatus == "ffail") {
            mContext.getString(R.string.test_is_fail)
        } else {
            "已学习${item.mlcLearnProgress}%"
        })
        val button = helper.getView<SuperTextView>(R.id.itemTvButton)
        // The button is made visible again because a recycled holder may still be hidden by the
        // else branch below.
        button.visibility = View.VISIBLE
        val buttonText = when {
            // An invalid privilege wins over every learning status, so the invalid label is shown
            // first.
            item.privInvalidType != 0 -> {
                mContext.getString(R.string.item_invalid_learning)
            }
            item.mlcEasyStatus == "1" -> {
                mContext.getString(R.string.start_study)
            }
            item.mlcEasyStatus == "2" -> {
                mContext.getString(R.string.continue_study)
            }
            item.mlcEasyStatus == "3" -> {
                mContext.getString(R.string.see_results)
            }
            else -> {
                // An unknown or null mlcEasyStatus hides the button and clears its text.
                button.visibility = View.GONE
                ""
            }
        }
        button.text = buttonText
        val img = helper.getView<ImageView>(R.id.itemIvImg)
        img.loadOssDefaultHsePic(item.courseCoverFileUrl)
        helper.setVisible(R.id.itemTvProgress, true)
    }
}
