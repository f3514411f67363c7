/*
 * Binds CourseDetailBean rows showing cover, title, company, star rating, learner count, price and
 * an optional discount label. Each row also has a cancel-collect icon whose taps reach the host
 * through BaseQuickAdapter's child click listener.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.util.TextHelper
import com.lorvovo.hsehome.view.RatingBar

class CourseDetailAdapter(layoutResId: Int, list: List<CourseDetailBean>?) : BaseQuickAdapter<CourseDetailBean, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder?, bean: CourseDetailBean?) {
        // The cover is requested only when courseCoverFileUrl is non-empty.
        if (!bean?.courseCoverFileUrl.isNullOrEmpty()) {
          helper?.getView<ImageView>(R.id.itemIvImg)?.loadOss(bean?.courseCoverFileUrl)
        }
        helper?.setText(R.id.itemTvTitle, bean?.courseTitle)
        helper?.setText(R.id.itemTvUserName, bean?.courseCpyName)
        // A null score gives zero stars, while toString on the same null renders the text "null"
        // in itemTvRating.
        helper?.getView<RatingBar>(R.id.itemRbRating)?.setStar(bean?.courseAverageScore ?: 0f)
        helper?.setText(R.id.itemTvRating, bean?.courseAverageScore.toString())
        helper?.setText(R.id.itemTvLearned, mContext.getString(R.string.s_people_learned, bean!!.courseTotalLearnNum.toString()))
        if (bean != null) {
            // A payPrice of zero or below shows the free string; otherwise it is divided by 100
            // before TextHelper.formatDecimal, e.g. 1990 becomes 19.9 inside rmb_2f_s.
            val price = if (bean.coursePriceTplParams.payPrice <= 0) mContext.getString(R.string.free)
            else mContext.getString(R.string.rmb_2f_s, TextHelper.formatDecimal(bean.coursePriceTplParams.payPrice.toFloat() / 100))
            helper?.setText(R.id.itemTvPrice, price)
        }
        // setVisible false makes the old price INVISIBLE, so it still takes up layout space.
        helper?.setVisible(R.id.itemTvOldPrice,false)
        val tvLabel = helper?.getView<TextView>(R.id.tvLabel)
        // Each of the three known courseDiscountType codes sets its own background drawable and
        // fixed label and makes the view visible again. Any other value, or a null bean, hides the
        // label as INVISIBLE.
        when (bean?.courseDiscountType) {
            "cpy_price" -> {
                tvLabel?.background = ContextCompat.getDrawable(mContext, R.drawable.shape_course_company_label)
                tvLabel?.text = "企业优惠"
                tvLabel?.visibility = View.VISIBLE
            }
            "limit_price" -> {
                tvLabel?.background = ContextCompat.getDrawable(mContext, R.drawable.shape_course_limited_label)
                tvLabel?.text = "限时优惠"
                tvLabel?.visibility = View.VISIBLE
            }
            "member_price" -> {
                tvLabel?.background = ContextCompat.getDrawable(mContext, R.drawable.shape_course_member_label)
                tvLabel?.text = "会员优惠"
                tvLabel?.visibility = View.VISIBLE
            }
            else -> tvLabel?.visibility = View.INVISIBLE
        }
        helper?.setVisible(R.id.itemIvCancelCollect,true)
        // Registers the icon as a child click so the host's OnItemChildClickListener gets the tap
        // with this row's position.
        helper?.addOnClickListener(R.id.itemIvCancelCollect)
    }
}
