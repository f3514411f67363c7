/*
 * Binds each purchased third-party course to one list row, showing its cover, title, consumed
 * count and how many people can still study it; every value comes straight from the item bean.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic

/**
 * Rows come from the layout and list passed in, so callers choose the row layout.
 */
class ThirdPartyCourseAdapter(layoutResId: Int, data: MutableList<PurchaseCourseItemBean>) :
BaseQuickAdapter<PurchaseCourseItemBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PurchaseCourseItemBean) {
        helper.getView<ImageView>(R.id.ivCover).loadOssDefaultHsePic(item.courseCoverFileUrl)
        helper.setText(R.id.tvFaceTitle, item.courseTitle)
        // The consumed figure is used plus locked, so locked units already count as consumed. For
        // example, 3 used and 2 locked shows 5.
        helper.setText(R.id.tvFirst, mContext.getString(
            R.string.already_consume_count_, (item.courseCpyPckUsedValue+item.courseCpyPckLockValue).toString()))
        // The study count is shown as received, not derived from the used or locked values.
        helper.setText(R.id.tvSecond, mContext.getString(R.string.can_study_people_num_s_people, item.cousreCanUseCount.toString()))

    }
}
