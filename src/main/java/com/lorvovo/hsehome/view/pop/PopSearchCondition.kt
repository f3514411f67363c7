/*
 * A full-screen popup built from pop_search_condition_1 that unfolds downward from its top edge
 * when shown and folds back up when closed. It declares reset and confirm callbacks in
 * OnSearchPopListener, and the constructor's listener is held in popListener.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import com.lorvovo.hsehome.toast.dpToPx
import com.lorvovo.hsehome.toast.dpToPxInt
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import razerdp.basepopup.BasePopupWindow

class PopSearchCondition(val mContext: Context, val popListener: OnSearchPopListener) :
    BasePopupWindow(mContext) {

    interface OnSearchPopListener {
        fun onPopReset()
        fun onPopSure()
    }

    init {
        setPopupWindowFullScreen(true)
    }


    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_search_condition_1)
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun initShowAnimation(): Animation {
        val popupAnima = findViewById(R.id.popup_anima)
        Logger.d("initShowAnimation  " + popupAnima.height)

        // X stays at 1.0 while Y grows from 0.0 to 1.0 about the view's top edge (y 0.0 relative
        // to self). The panel therefore drops open from the top, overshooting with tension 2.0
        // over 300 ms.
        val scaleAnimation = getScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        scaleAnimation.duration = 300L
        TranslateAnimation(
            0.0f,
            0.0f,
            dpToPx(400f),
            0.0f
        ).setDuration(300)
        scaleAnimation.interpolator = OvershootInterpolator(2.0f)
        return scaleAnimation
    }

    override fun initExitAnimation(): Animation {

        TranslateAnimation(
            0.0f,
            0.0f,
            0.0f,
            -dpToPx(400f)
        ).setDuration(300)

        // This reverses the show scale: Y goes from 1.0 to 0.0 toward the top edge, so the panel
        // collapses upward over 300 ms.
        val scaleAnimation = getScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        scaleAnimation.duration = 300L

        scaleAnimation.interpolator = OvershootInterpolator(-2.0f)
        return scaleAnimation
    }

}
