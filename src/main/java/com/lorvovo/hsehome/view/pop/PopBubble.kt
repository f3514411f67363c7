/*
 * Shows a full-screen popup with one drawable as a bubble anchored below a given view, and a tap
 * on its root dismisses it.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import com.lorvovo.hsehome.R
import razerdp.basepopup.BasePopupWindow

/**
 * desc   : 气泡
 */
class PopBubble(context: Context, drawable: Int) : BasePopupWindow(context) {

    init {
        setPopupWindowFullScreen(true)
        (findViewById(R.id.ivBubble) as ImageView).setImageResource(drawable)
    }

    override fun onCreatePopupView(): View = createPopupById(R.layout.pop_bubble_my_study)

    override fun getClickToDismissView(): View = popupWindowView

    override fun initAnimaView(): View = findViewById(R.id.pop_animation)

    override fun initShowAnimation(): Animation = AnimationSet(true).apply {
        interpolator = DecelerateInterpolator()
        //从0放大到1, 以自身右上角为轴心点
        addAnimation(getScaleAnimation(0f, 1f, 0f, 1f, 1, 1f, 1, 0f))
        addAnimation(defaultAlphaAnimation)
    }

    /**
     * Placement is set before calling super so that this showing puts the bubble under v.
     */
    override fun showPopupWindow(v: View) {
        setShowAtDown(true)
        setPopupGravity(Gravity.BOTTOM)
        super.showPopupWindow(v)
    }
}
