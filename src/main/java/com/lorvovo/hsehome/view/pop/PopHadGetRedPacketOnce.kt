/*
 * Shows a full-screen notice that enters from the centre with an overshooting bounce and closes
 * when the ivIKnow view is tapped.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.anim.BackOvershootInterpolator
import razerdp.basepopup.BasePopupWindow

/**
 * @desscription: 我知道啦
 */
class PopHadGetRedPacketOnce(val mContext: Context) : BasePopupWindow(mContext) {

    init {
        setPopupWindowFullScreen(true)
        // Besides the click-to-dismiss view, this button closes the popup, with its normal exit
        // animation.
        findViewById(R.id.ivIKnow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }

        })
    }

    override fun getClickToDismissView(): View {
        return getPopupWindowView()
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_had_get_red_once)
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(getContext(), R.anim.dialog_enter_center).apply {
            // The overshoot applies only to entry. The exit animation keeps the interpolator
            // loaded from its own resource.
            interpolator = BackOvershootInterpolator()
        }
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit_center)
    }
}
