/*
 * A small pop-up menu with three actions: delete the session, shield, and JiuBao. Each row closes
 * the pop-up and then reports its Menu value to the OnPopSelect listener. It grows in from a scale
 * of zero and shrinks back out, with the pivot set to the menu's top-right corner.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import razerdp.basepopup.BasePopupWindow
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.setOnClick

class PopP2pSessionMenu(val mContext: Context, val listener: OnPopSelect) : BasePopupWindow(mContext) {
    enum class Menu { Delete, Shield, JiuBao }
    interface OnPopSelect {
        fun onPopSelect(type: Menu)
    }

    init {
        // Dismisses first and then calls the listener, so the listener runs after dismissal has
        // started.
        findViewById(R.id.rlDeleteSession).setOnClick(View.OnClickListener {
            dismiss()
            listener.onPopSelect(Menu.Delete)
        })
        findViewById(R.id.rlShield).setOnClick(View.OnClickListener {
            dismiss()
            listener.onPopSelect(Menu.Shield)
        })
        findViewById(R.id.rlJiubao).setOnClick(View.OnClickListener {
            dismiss()
            listener.onPopSelect(Menu.JiuBao)
        })
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_p2p_session_menu)
    }

    override fun getClickToDismissView(): View {
        return getPopupWindowView()
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima);
    }

    /**
     * 退出动画
     */
    override fun initExitAnimation(): Animation {

        // Scales from full size to zero around the point at 1.0 of the width and 0.0 of the
        // height, the top-right corner. The negative tension gives the shrink a pull back at the
        // start instead of an overshoot at the end.
        return getScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f)
            ?.apply {
                duration = 300
                interpolator = OvershootInterpolator(-2f)
            }!!
    }

    /**
     * 进入动画
     */
    override fun initShowAnimation(): Animation {
        val show = findViewById(R.id.popup_anima)
        Logger.d("initShowAnimation  ${show.height}")
        // Mirror of the exit animation: it scales from zero to full size around the same corner
        // and overshoots past full size before settling.
        return getScaleAnimation(
            0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f
        )?.apply {
            duration = 300
            interpolator = OvershootInterpolator(2f)
        }!!
    }

}
