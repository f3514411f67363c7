/*
 * Binds course rows with a cover image, a title and a price label that reads free for zero.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.MemberAlreadyCourseBean
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.util.TextHelper

class MemberCourseAdapter(layoutResId: Int, data: List<MemberAlreadyCourseBean>) : BaseQuickAdapter<MemberAlreadyCourseBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MemberAlreadyCourseBean) {

        // coursePrice counts hundredths. 0 shows the free string, and 1990 passes 19.9 to
        // TextHelper.formatDecimal behind a ¥ sign.
        val fPrice = item.coursePrice.toFloat()
        val price = if (fPrice == 0f) {
            mContext.getString(R.string.free)
        } else {
            "¥" + TextHelper.formatDecimal(fPrice / 100)
        }
        helper.getView<ImageView>(R.id.itemIvImg).loadOssDefaultHsePic(item.courseCoverFileUrl)
        helper.setText(R.id.itemTvName, item.courseTitle)
        helper.setText(R.id.itemTvPrice, price)
    }

}
