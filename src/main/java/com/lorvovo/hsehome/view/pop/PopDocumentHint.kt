/*
 * Full-screen hint popup whose only control is a confirm button that dismisses it. It uses the
 * centre dialog enter and exit animations, and applies BackOvershootInterpolator to the entry
 * animation alone.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.anim.BackOvershootInterpolator
import razerdp.basepopup.BasePopupWindow

class PopDocumentHint(val mContext: Context) : BasePopupWindow(mContext) {
    init {
        popupWindowFullScreen = true
        findViewById(R.id.tvDocumentHintSure).setOnClickListener {
            dismiss()
        }
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    /**
     * Declared public, which widens the visibility of this override.
     */
    public override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.dialog_exit_center)
    }

    override fun initShowAnimation(): Animation {
        // The interpolator is set on the freshly loaded Animation before it is returned, so only
        // the show animation uses it.
        return AnimationUtils.loadAnimation(context, R.anim.dialog_enter_center).also {
            it.interpolator = BackOvershootInterpolator()
        }
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_document_hint)
    }
}
