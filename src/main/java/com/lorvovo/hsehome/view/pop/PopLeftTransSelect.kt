/*
 * Shows a popup list of plain strings, highlights the row at the current type index, and reports
 * the tapped row's zero-based position to OnPopSelect. Taps that ClickUtils.isFastClick flags are
 * dropped before the listener runs. Any other tap calls the listener and then dismisses the popup
 * with its exit animation. The show and exit animations scale popup_anima vertically from its top
 * edge over 300 ms.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.util.ClickUtils
import razerdp.basepopup.BasePopupWindow

class PopLeftTransSelect : BasePopupWindow {
    constructor(mContext: Context, type: Int, strs: ArrayList<String>, listener: OnPopSelect) : super(mContext) {
        this.mContext = mContext
        this.type = type
        val rvList = findViewById(R.id.rvList) as RecyclerView
        val adapter = PopRightAdapter(R.layout.item_pop_right_selector, strs, type)
        rvList.layoutManager = LinearLayoutManager(mContext)
        adapter.bindToRecyclerView(rvList)
        adapter.setOnItemClickListener { adapter, view, position ->
            if (ClickUtils.isFastClick()) return@setOnItemClickListener
            // Unlike PopLeftSelect, the position is passed on unchanged, so type 0 means the first
            // row here, which matches PopRightAdapter's direct comparison with type.
            listener.onPopSelect(position)
            dismiss()
        }
    }

    val mContext: Context
    val type: Int

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_left_trans_selector)
    }

    override fun initShowAnimation(): Animation {
        val view: View = findViewById(R.id.popup_anima)
        Logger.d("initShowAnimation  ${view.height}")
        // Y scales from 0 to 1 about the top edge while X stays at full width, which gives a
        // drop-down reveal with overshoot.
        val translateAnimation = getScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
        translateAnimation.duration = 300
        translateAnimation.interpolator = OvershootInterpolator(2f)
        return translateAnimation
    }

    override fun initExitAnimation(): Animation {
        val translateAnimation = getScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
        translateAnimation.duration = 300
        translateAnimation.interpolator = OvershootInterpolator(-2f)
        return translateAnimation
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    class PopRightAdapter(layoutResId: Int, data: List<String>, val type: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            // The highlight compares adapterPosition directly with type, so with type 1 the second
            // row is green and the others use the black title color.
            if (helper.adapterPosition == type)
                helper.setTextColor(R.id.tvType, mContext.resources.getColor(R.color.text_green))
            else
                helper.setTextColor(R.id.tvType, mContext.resources.getColor(R.color.text_black_title))
            helper.setText(R.id.tvType, item)
            // The divider line is hidden only on the last row; with three items, the rows at
            // positions 0 and 1 show it and the row at position 2 does not.
            helper.setVisible(R.id.itemLine, helper.adapterPosition != data.size - 1)
        }

    }

    fun interface OnPopSelect {
        fun onPopSelect(type: Int)
    }
}
