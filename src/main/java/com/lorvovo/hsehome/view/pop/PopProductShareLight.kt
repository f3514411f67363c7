/*
 * A full-screen popup that only shows the share-light layout and has no buttons of its own. It
 * slides up from the bottom when shown and back down when dismissed. The whole root view is given
 * as the click-to-dismiss view.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.lorvovo.hsehome.R
import razerdp.basepopup.BasePopupWindow

class PopProductShareLight(val mContext: Context) : BasePopupWindow(mContext) {
    init {
        setPopupWindowFullScreen(true)
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_product_share_light)
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)
    }

    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom)
    }


}
