/*
 * Binds one course comment per row: its formatted date, text, author name with an optional VIP
 * mark, avatar, and a star rating with its score shown to one decimal place.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseComment
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.view.RatingBar
import java.text.DecimalFormat

class CourseCommentAdapter(layoutId: Int, data: MutableList<CourseComment>) :
        BaseQuickAdapter<CourseComment, BaseViewHolder>(layoutId, data) {

    override fun convert(holder: BaseViewHolder?, item: CourseComment) {
        if (item.createTime.isNotEmpty()) {
            holder?.setText(R.id.itemTvTime, DateUtils.formatDateOnly(item.createTime))
        }
        holder?.setText(R.id.itemTvContent, item.content)
        // A company name takes priority over showname, and only in that case can the VIP icon
        // show, when verifyLevel is 1.
        if (!item.companyName.isNullOrEmpty()) {
            holder?.setText(R.id.itemTvUserName, item.companyName)
            holder?.setVisible(R.id.itemIvVip, item.verifyLevel == 1)
        } else {
            holder?.setText(R.id.itemTvUserName, item.showname)
            holder?.setVisible(R.id.itemIvVip, false)
        }

        if (item.avatar.isNotEmpty()) {
            holder?.getView<ImageView>(R.id.itemIvHead)?.loadHeadIconOss(item.avatar)
        }
        // score is a string parsed with toFloat, so a non-empty value must be numeric or
        // NumberFormatException is thrown.
        if (item.score.isNotEmpty()) {
            holder?.getView<RatingBar>(R.id.itemRatingBar)?.setStar(item.score.toFloat())
        }
        if (item.score.isNotEmpty()) {
            // Example: score "3.67" shows as "3.7", and "4" shows as "4.0".
            holder?.setText(R.id.itemTvRating, DecimalFormat("0.0").format(item.score.toFloat()).toString())
        }

    }
}
