/*
 * A drop-down action menu whose visible rows depend on two flags and which reports the tapped row
 * to an OnPopSelect callback as a MenuSafer value. The constructor hides rows and wires each
 * remaining row; BasePopupWindow asks the overrides for the layout, the animated view and the show
 * and exit scale animations.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.setOnClickDelay
import razerdp.basepopup.BasePopupWindow

class PopSaferMenu(val mContext: Context, val isSelf: Boolean, private val isCared: Boolean, val listener: OnPopSelect) :
    BasePopupWindow(mContext) {


    /**
     * There is one value per menu row: Edit for rlEdit, JiuBao for rlJiubao and CancelCare for
     * rlCancelCare.
     */
    enum class MenuSafer {
        Edit, JiuBao,CancelCare
    }

    interface OnPopSelect {

        fun onPopSelect(type: MenuSafer)

    }

    /**
     * With isSelf true, only Edit is left. With isSelf false and isCared true, JiuBao and
     * CancelCare are left. With both false, only JiuBao is left. The isCared check runs after the
     * isSelf branch, so it can only hide more rows and never re-shows one.
     */
    init {
        if (isSelf) {
            findViewById(R.id.rlCancelCare).visibility =
                View.GONE
            findViewById(R.id.rlJiubao).visibility =
                View.GONE
        } else {
            findViewById(R.id.rlEdit).visibility =
                View.GONE
        }

        if(!isCared){
            findViewById(R.id.rlCancelCare).visibility =
                View.GONE
        }

        // Each handler dismisses before notifying, so the listener's work starts after the menu
        // has begun closing.
        findViewById(R.id.rlEdit).setOnClickDelay({
            dismiss()
            listener.onPopSelect(MenuSafer.Edit)
        })
        findViewById(R.id.rlJiubao).setOnClickDelay({
            dismiss()
            listener.onPopSelect(MenuSafer.JiuBao)
        })
        findViewById(R.id.rlCancelCare).setOnClickDelay({
            dismiss()
            listener.onPopSelect(MenuSafer.CancelCare)
        })
    }


    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_safer_menu)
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

        // Grows from zero size about the top-right corner: the pivot is relative to self, with
        // x 1.0 and y 0.0.
        val scaleAnimation = getScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        scaleAnimation.duration = 300L
        scaleAnimation.interpolator = OvershootInterpolator(2.0f)
        return scaleAnimation
    }

    override fun initExitAnimation(): Animation {

        // This mirrors the show animation, shrinking to zero toward the same top-right pivot over
        // 300 ms.
        val scaleAnimation = getScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        scaleAnimation.duration = 300L
        scaleAnimation.interpolator = OvershootInterpolator(-2.0f)
        return scaleAnimation
    }


}
