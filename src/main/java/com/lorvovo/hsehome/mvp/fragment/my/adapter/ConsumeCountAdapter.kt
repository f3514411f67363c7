/*
 * Fills one row per PurchaseCourseItemBean with a cover image, the course title and a consumed
 * count, and keeps the row's tvBtn hidden.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic

/**
 * 消课 课
 * */
class ConsumeCountAdapter(layoutResId:Int,data:List<PurchaseCourseItemBean>):BaseQuickAdapter<PurchaseCourseItemBean,BaseViewHolder>(layoutResId,data)
{
    override fun convert(helper: BaseViewHolder, item: PurchaseCourseItemBean) {
        val img = helper.getView<ImageView>(R.id.ivCover)
        img.loadOssDefaultHsePic(item.courseCoverFileUrl)

        helper.setText(R.id.tvTitle,item.courseTitle)
        // The consumed count adds the used and locked package values, so 3 used plus 2 locked
        // shows 5.
        val count = item.courseCpyPckUsedValue + item.courseCpyPckLockValue

        helper.setText(R.id.tvConsumeCount,mContext.getString(R.string.already_consume_count_,"$count"))

        // setGone with false sets tvBtn to GONE in every row.
        helper.setGone(R.id.tvBtn,false)
    }
}
