/*
 * Binds rows of followable users, showing the name, brief, avatar, a follow button styled by
 * follow status and a verification badge chosen by verify code. Only the follow button container
 * is registered as a child click, and the list screen receives it through the base adapter's
 * callback. Each known branch of both switches sets every view it touches, because recycled rows
 * otherwise keep the previous row's look.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.FocusSaferBean
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.view.ShimmerLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class FocusSaferAdapter(layoutResId: Int, data: MutableList<FocusSaferBean>?) :
    BaseQuickAdapter<FocusSaferBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: FocusSaferBean) {
        helper.setText(R.id.itemTvTitle, item.objName)

        helper.setText(R.id.itemTvContent, item.brief)

        helper.getView<ImageView>(R.id.itemIvHead).loadHeadIconOss(item.avatarPicUrl)

        // The tap target is the whole button container, not the icon or the text inside it.
        helper.addOnClickListener(R.id.itemLlAddAttention)
        val itemLlAddAttention = helper.getView<LinearLayout>(R.id.itemLlAddAttention)
        val itemImgAdd = helper.getView<ImageView>(R.id.itemImgAdd)
        val itemTvAddAttention = helper.getView<TextView>(R.id.itemTvAddAttention)

        val shimmerSafer = helper.getView<ShimmerLayout>(R.id.shimmerSafer)
        val attestationType = helper.getView<ImageView>(R.id.attestationType)

        // Status 0 gets the filled orange button with an add icon. Statuses 1 and 2 share the same
        // grey outlined followed style with no icon, and status 3 shows the grey outline with a
        // mutual-follow icon.
        when (item.focusStatus) {
            0 -> {//关注
                itemLlAddAttention.background = ContextCompat.getDrawable(mContext, R.drawable.shape_button_back_orange_f7a700)
                itemImgAdd.visibility = View.VISIBLE
                itemImgAdd.setImageResource(R.drawable.icon_add_attention)
                itemTvAddAttention.text = mContext.getString(R.string.care)
                itemTvAddAttention.textColor = ContextCompat.getColor(mContext, R.color.text_white)
            }
            1 -> {//已关注
                itemLlAddAttention.background = ContextCompat.getDrawable(mContext, R.drawable.shape_rectangle_stroke_gay)
                // The icon is hidden here because statuses 0 and 3 make it visible on a recycled
                // view.
                itemImgAdd.visibility = View.GONE
                itemTvAddAttention.text = mContext.getString(R.string.had_care)
                itemTvAddAttention.textColor = ContextCompat.getColor(mContext, R.color.gray_BBBBBB)
            }
            2 -> {//已关注
                itemLlAddAttention.background = ContextCompat.getDrawable(mContext, R.drawable.shape_rectangle_stroke_gay)
                itemImgAdd.visibility = View.GONE
                itemTvAddAttention.text = mContext.getString(R.string.had_care)
                itemTvAddAttention.textColor = ContextCompat.getColor(mContext, R.color.gray_BBBBBB)
            }
            3 -> {//互相关注
                itemLlAddAttention.background = ContextCompat.getDrawable(mContext, R.drawable.shape_rectangle_stroke_gay)
                itemImgAdd.visibility = View.VISIBLE
                itemImgAdd.setImageResource(R.drawable.icon_attention)
                itemTvAddAttention.text = mContext.getString(R.string.care_each_other)
                itemTvAddAttention.textColor = ContextCompat.getColor(mContext, R.color.gray_BBBBBB)
            }
            else -> {
                // Any other status is only logged and changes no view.
                Logger.d("关注状态返回有误")
            }
        }
        // Each of the four known codes shows the shimmer frame and picks its badge image. Any
        // other code hides the frame and leaves the badge image as it was.
        when (item.verifyCode) {
            "REAL" -> {
                shimmerSafer.visibility = View.VISIBLE
                attestationType.imageResource = R.drawable.company_enterprise_attest
            }
            "EXPERT" -> {
                shimmerSafer.visibility = View.VISIBLE
                attestationType.imageResource = R.drawable.user_attest_expert
            }
            "REALNAME" -> {
                shimmerSafer.visibility = View.VISIBLE
                attestationType.imageResource = R.drawable.user_attest_personal
            }
            "HSE" -> {
                shimmerSafer.visibility = View.VISIBLE
                attestationType.imageResource = R.drawable.company_agency_attest
            }
            else -> {
                shimmerSafer.visibility = View.GONE
            }
        }

    }
}
