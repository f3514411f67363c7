/*
 * Shows a small action menu with a pause-or-enable entry, an edit entry and a delete entry, and
 * reports the chosen one to OnPopItemClickListener as 1, 2 or 3. Each entry closes the popup
 * before it calls the listener. isStart decides whether the first entry reads as pause or as
 * enable.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.setOnClickIsLoginInAndIsPerson

import razerdp.basepopup.BasePopupWindow

class PopServiceMenu(val mContext: Context, private var isStart: Boolean, val listener: OnPopItemClickListener) : BasePopupWindow(mContext) {


    init {
        findViewById(R.id.rlPause).setOnClickIsLoginInAndIsPerson({
            dismiss()
            listener.onItemClick(1)
        })
        findViewById(R.id.rlEdit).setOnClickIsLoginInAndIsPerson({
            dismiss()
            listener.onItemClick(2)
        })
        findViewById(R.id.rlDelete).setOnClickIsLoginInAndIsPerson({
            dismiss()
            listener.onItemClick(3)
        })


        // When isStart is true, the first entry shows the pause icon and label; otherwise it shows
        // the start icon with the enable label. In both cases a tap still reports 1.
        if (isStart) {
            (findViewById(R.id.ivPause) as ImageView).setImageResource(R.drawable.icon_pause)
            (findViewById(R.id.tvPause) as TextView).setText(R.string.pause)
        } else {
            (findViewById(R.id.ivPause) as ImageView).setImageResource(R.drawable.icon_start)
            (findViewById(R.id.tvPause) as TextView).setText(R.string.enable)
        }


    }

    override fun initShowAnimation(): Animation {
        val view = findViewById(R.id.popup_anima)
        Logger.d("initShowAnimation  " + view.getHeight())
        // grows from the top-right corner
        val animation = getScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
        // Runs for 300 ms; the overshoot interpolator with tension 2 carries the scale past full
        // size before it settles back to 1.
        animation.setDuration(300)
        animation.setInterpolator(OvershootInterpolator(2f))
        return animation
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_service_menu)
    }

    /**
     * Clicks on the root view close the menu.
     */
    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }


    interface OnPopItemClickListener {
        fun onItemClick(position: Int)

    }
}
