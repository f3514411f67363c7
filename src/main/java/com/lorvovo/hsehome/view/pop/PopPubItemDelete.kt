/*
 * A full-screen delete confirmation that slides up from the bottom. Cancel just closes it, while
 * Delete closes it and then calls onPopSure on the listener. Both buttons close through
 * dismissWithOutAnima, so neither plays the slide-down exit animation defined below.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.setOnClick
import razerdp.basepopup.BasePopupWindow

class PopPubItemDelete(val mContext: Context, val popListener: OnDeletePopListener) : BasePopupWindow(mContext) {

    interface OnDeletePopListener {
        fun onPopSure()
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_item_delete)
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    init {
        setPopupWindowFullScreen(true)
        findViewById(R.id.tvCancel).setOnClick(View.OnClickListener {
            dismissWithOutAnima()
        })
        findViewById(R.id.tvDelete).setOnClick(View.OnClickListener {
            dismissWithOutAnima()
            // The popup is closed before the callback, so whatever the listener does, such as
            // showing another dialog, happens with this one already gone.
            popListener.onPopSure()
        })
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)
    }

    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom)
    }


}
