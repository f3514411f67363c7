/*
 * Shows a bottom-sliding wheel picker over a list of strings and reports the selected index when
 * the submit view is tapped. Cancel only dismisses the popup. MySingleAdapter feeds the wheel from
 * the given list.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.lorvovo.hsehome.R
import com.ywp.wheelpickerlib.widget.WheelView
import razerdp.basepopup.BasePopupWindow

class PopWheelOneLevelSelection(context: Context, data: List<String>, val popListener: OnPopConfirmClickListener) : BasePopupWindow(context) {

    init {

        val wheelYear = findViewById(R.id.wheel) as WheelView

        findViewById(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        // Reads wheelYear.currentItem before dismissing, so the listener gets the index that was
        // selected at the moment of the tap.
        findViewById(R.id.tvSubmit).setOnClickListener {
            popListener.onClick(wheelYear.currentItem)
            dismiss()
        }

        wheelYear.adapter = MySingleAdapter(data)

    }

    override fun onCreatePopupView(): View = createPopupById(R.layout.pop_wheel_on_level_selector)

    override fun initAnimaView(): View = findViewById(R.id.popup_anima)

    override fun initShowAnimation(): Animation = AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom)

    override fun initExitAnimation(): Animation = AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)

    override fun getClickToDismissView(): View = getPopupWindowView()

    /**
     * getItem indexes the list directly, so an index outside the list throws instead of returning
     * a placeholder.
     */
    private inner class MySingleAdapter(val mData: List<String>) : WheelView.WheelAdapter() {

        override fun getItemCount(): Int = mData.size

        override fun getItem(index: Int): String {
           return mData [index]
        }
   }

    interface OnPopConfirmClickListener {
        fun onClick(position: Int)
    }

}
