/*
 * Binds course cards with a cover image, a title and a price label, and mirrors the horizontal
 * padding between odd and even positions.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseItemBean
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.util.TextHelper

class CourseItemAdapter(i: Int, list: List<CourseItemBean>?) : BaseQuickAdapter<CourseItemBean, BaseViewHolder>(i, list) {

    override fun convert(helper: BaseViewHolder, item: CourseItemBean?) {
        item?.let {
            val itemLayout = helper.getView<ConstraintLayout>(R.id.itemLayout)
            // Position 0 gets 18dp left and 6dp right, and position 1 gets 6dp left and 18dp
            // right. Both keep 14dp bottom padding and no top padding.
            if ( helper.layoutPosition % 2 == 1) {
                itemLayout.setPadding( dpToPxInt(6f), 0,dpToPxInt(18f), dpToPxInt(14f))
            } else {
                itemLayout.setPadding( dpToPxInt(18f), 0, dpToPxInt(6f), dpToPxInt(14f))
            }

            val itemIvPic = helper.getView<ImageView>(R.id.ivCover)
            itemIvPic.loadOss(it.courseCoverFileUrl)
            helper?.setText(R.id.itemTvTitle, it.courseTitle)
            // payPrice is divided by 100 before formatting, so 2500 becomes 25.0 after the ¥ sign.
            // A payPrice of exactly 0 shows the free label instead.
            helper?.setText(R.id.tvPrice, if (it.coursePriceTplParams.payPrice == 0f) "免费" else "¥" + TextHelper.formatDecimal(it.coursePriceTplParams.payPrice / 100))
        }
    }

}
