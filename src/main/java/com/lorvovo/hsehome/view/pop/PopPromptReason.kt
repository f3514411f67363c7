/*
 * A full-screen notice popup: the text given to the constructor is shown in the tv view, and the
 * btKnow button only dismisses it. It appears with the base class's default scale animation, and a
 * click on the root view also counts as the dismiss target.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.lorvovo.hsehome.R
import razerdp.basepopup.BasePopupWindow

class PopPromptReason(context: Context, text: String) : BasePopupWindow(context) {

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_prompt_reason)
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initShowAnimation(): Animation {
        return defaultScaleAnimation
    }

    init {
        setPopupWindowFullScreen(true)
        (findViewById(R.id.tv) as TextView).setText(text)
        findViewById(R.id.btKnow).setOnClickListener { dismiss() }
    }


}
