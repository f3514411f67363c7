/*
 * Shows a popup list of string resource ids, highlights the row for the current type, and reports
 * a tapped row back as a one-based type. The constructor binds PopLeftSelectInnerAdapter to
 * rvList. On item click it calls the OnPopSelect listener and then dismisses without the exit
 * animation. The show and exit animations scale the popup_anima view vertically from its top edge.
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
import razerdp.basepopup.BasePopupWindow

class PopLeftSelect : BasePopupWindow {
    constructor(mContext: Context, type: Int, strs: ArrayList<Int>, listener: OnPopSelect) : super(mContext) {
        this.mContext = mContext
        this.type = type
        this.strs = strs
        this.listener = listener
        val rvList = findViewById(R.id.rvList) as RecyclerView
        val adapter = PopLeftSelectInnerAdapter(R.layout.item_pop_left_select, strs, type)
        rvList.layoutManager = LinearLayoutManager(mContext)
        adapter.bindToRecyclerView(rvList)
        adapter.setOnItemClickListener { adapter, view, position ->
            listener.onPopSelect(position + 1)
            dismissWithOutAnima()
        }

    }

    val mContext: Context
    val type: Int
    private val strs: ArrayList<Int>
    val listener: OnPopSelect

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_safer_all_select)
    }

    override fun initShowAnimation(): Animation {
        val view: View = findViewById(R.id.popup_anima)
        Logger.d("initShowAnimation  ${view.height}")
        // X stays at 1 while Y grows from 0 to 1 with the pivot at the top, so the list unrolls
        // downward over 300 ms with an overshoot of tension 2.
        val translateAnimation = getScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
        translateAnimation.duration = 300
        translateAnimation.interpolator = OvershootInterpolator(2f)
        return translateAnimation
    }

    override fun initExitAnimation(): Animation {
        val translateAnimation = getScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
        translateAnimation.duration = 300
        // The show scaling runs in reverse here, with Y going from 1 to 0 toward the top edge,
        // using a negative overshoot tension.
        translateAnimation.interpolator = OvershootInterpolator(-2f)
        return translateAnimation
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    class PopLeftSelectInnerAdapter(layoutResId: Int, data: List<Int>, private val selectIndex: Int) :
        BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder?, item: Int) {
            // Each list item is a string resource id, which is resolved to text here with
            // getString.
            helper?.setText(R.id.tvType, mContext.getString(item))
            // A row is green when its layout position equals selectIndex - 1, so with selectIndex
            // 3 the row at position 2 is green and every other row is gray. A selectIndex of 0 or
            // less highlights no row.
            if (selectIndex - 1 == helper?.layoutPosition) {
                helper?.setTextColor(R.id.tvType, mContext.resources.getColor(R.color.text_green))
            } else {
                helper?.setTextColor(R.id.tvType, mContext.resources.getColor(R.color.text_gray))
            }
        }

    }

    interface OnPopSelect {
        fun onPopSelect(type: Int)
    }
}
