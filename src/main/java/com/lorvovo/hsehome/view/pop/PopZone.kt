/*
 * Shows a full-screen popup with an image, which is loaded from url through loadOss, or set to a
 * local drawable when url is empty. The viewDelete view dismisses it, and the entry animation gets
 * an overshoot interpolator.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.anim.BackOvershootInterpolator
import com.lorvovo.hsehome.toast.loadOss
import org.jetbrains.anko.imageResource
import razerdp.basepopup.BasePopupWindow

class PopZone(context: Context, val url: String) : BasePopupWindow(context) {

    init {

        setPopupWindowFullScreen(true)

        (findViewById(R.id.viewDelete) as ImageView).setOnClickListener { dismiss() }

        // Only an empty string takes the local drawable branch, so any non-empty url, even a blank
        // one, is passed to loadOss.
        if (url.isNotEmpty() ){
            (findViewById(R.id.viewImg) as ImageView).loadOss(url)

        }else{
            (findViewById(R.id.viewImg) as ImageView).imageResource = R.drawable.zone_not_open_pop
        }
    }

    override fun onCreatePopupView(): View = createPopupById(R.layout.pop_zone)

    override fun initAnimaView(): View = findViewById(R.id.pop_animation)


    override fun initShowAnimation(): Animation {
        val mAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_enter_center)
        // Replaces whatever interpolator the XML animation defines, so the centre entry motion
        // overshoots before it settles.
        mAnimation.interpolator = BackOvershootInterpolator()
        return mAnimation
    }

    override fun getClickToDismissView(): View = getPopupWindowView()
}
