/*
 * Shows a dropdown-style popup that lists the given strings in a RecyclerView and highlights the
 * entry whose position equals type. The constructor attaches PopRightAdapter to the list in the
 * layout from onCreatePopupView. A tap reports the tapped position to the OnPopSelect listener and
 * closes the popup. The show and exit animations scale the popup_anima view vertically from its
 * top edge.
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

//  右上角弹窗  使用RecyclerView
class PopRightSelect(val mContext: Context, val type: Int, private val strs: ArrayList<String>, listener: OnPopSelect) : BasePopupWindow(mContext) {


    /**
     * Receives the zero-based position of the tapped row in strs.
     */
    fun interface OnPopSelect {
        fun onPopSelect(type: Int)
    }

    init {
        val list = findViewById(R.id.list) as RecyclerView
        val adapter = PopRightAdapter(R.layout.item_pop_right_selector, strs, type)
        list.layoutManager = LinearLayoutManager(mContext)
        adapter.bindToRecyclerView(list)
        adapter.onItemClickListener =
                object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                        // Taps that ClickUtils judges too fast are dropped, so the listener fires
                        // and the popup is dismissed only for accepted taps.
                        if (!ClickUtils.isFastClick()) {
                            listener.onPopSelect(i)
                            dismiss()
                        }
                    }
                }

    }

    /**
     * type is compared with the row position, so for type 1, row 1 is drawn in text_green and
     * every other row in text_black_title.
     */
    class PopRightAdapter(layoutResId: Int, data: List<String>, val type: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            if (helper.adapterPosition == type) {
                helper.setTextColor(R.id.itemTvRight, mContext.resources.getColor(R.color.text_green))
            } else {
                helper.setTextColor(R.id.itemTvRight, mContext.resources.getColor(R.color.text_black_title))
            }
            helper.setText(R.id.itemTvRight, item)
            // The divider is hidden only on the last row: with three items, rows 0 and 1 show it
            // and row 2 does not.
            helper.setVisible(R.id.itemLine, helper.adapterPosition != data.size - 1)
        }

    }


    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun initExitAnimation(): Animation {
        // Only the Y scale changes, from 1 to 0 over 300 ms, pivoting at the top-left so the popup
        // collapses toward its top edge.
        val scaleAnimation = getScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
        scaleAnimation.duration = 300
        scaleAnimation.interpolator = OvershootInterpolator(-2f)
        return scaleAnimation
    }

    override fun initShowAnimation(): Animation {

        val contentView = findViewById(R.id.popup_anima)
        Logger.d("initShowAnimation  " + contentView.height)

        // Mirrors the exit animation: Y grows from 0 to 1 from the top edge, and the tension-2
        // overshoot interpolator briefly passes full height before settling.
        val scaleAnimation = getScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
        scaleAnimation.duration = 300
        scaleAnimation.interpolator = OvershootInterpolator(2f)

        return scaleAnimation
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_right_selector)
    }

}
