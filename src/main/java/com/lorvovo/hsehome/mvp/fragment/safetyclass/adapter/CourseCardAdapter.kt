/*
 * Binds each course item into a card by loading its cover from courseCoverFileUrl through loadOss
 * and putting courseTitle in tvCourseName.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.toast.loadOss

class CourseCardAdapter(layoutResId: Int, data: MutableList<UPurViewItem>) :
    BaseQuickAdapter<UPurViewItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: UPurViewItem) {
        //课程封面
        helper.getView<ImageView>(R.id.ivCourse).loadOss(item.courseCoverFileUrl)
        //课程名称
        helper.setText(R.id.tvCourseName, item.courseTitle

        )

        // The tvGift label gets the same fixed text for every item, and no field of the item is
        // read for it.
        helper.setText(R.id.tvGift, "免费")

    }


}
