/*
 * Shows a full-screen bottom sheet with a wheel over the strings in mData. Sure reports the
 * wheel's current index to the listener and closes the sheet; cancel only closes it.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.lorvovo.hsehome.R
import com.ywp.wheelpickerlib.widget.WheelView
import razerdp.basepopup.BasePopupWindow

class PopSinglePicker constructor(
    context: Context,
    val mData: MutableList<String>,
    val listener: OnPopItemClickListener
) : BasePopupWindow(context) {
    override fun initAnimaView(): View = findViewById(R.id.popup_anima)

    override fun onCreatePopupView(): View =
        createPopupById(R.layout.pop_bottom_wheel_single_selecter)

    override fun initShowAnimation(): Animation =
        AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom)

    override fun initExitAnimation(): Animation =
        AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)

    override fun getClickToDismissView(): View = popupWindowView

    interface OnPopItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Inner, so it reads mData directly each time it is asked rather than keeping a copy.
     */
    private inner class MySingleAdapter : WheelView.WheelAdapter() {
        override fun getItem(index: Int): String = mData[index]
        override fun getItemCount(): Int = mData.size
    }

    init {
        // 设置宽度填满窗口
        setPopupWindowFullScreen(true)
        val wheelView = findViewById(R.id.wheelView) as WheelView
        wheelView.setAdapter(MySingleAdapter())
        findViewById(R.id.sure).setOnClickListener {
            // Only the index is reported, so the caller must look the value up in the same list it
            // passed in.
            listener.onItemClick(wheelView.getCurrentItem())
            dismiss()
        }
        findViewById(R.id.cancel).setOnClickListener { v -> dismiss() }
    }
}
