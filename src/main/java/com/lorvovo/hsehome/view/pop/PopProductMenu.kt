/*
 * A small product-actions menu whose rows depend on ownership: when isSelf is true only the Edit
 * and Delete rows stay visible, otherwise only the JiuBao row does. Each row click closes the
 * popup first and then reports the matching MenuProduct value to the OnPopSelect listener. The
 * menu scales in from its own top-right corner and shrinks back into it.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.setOnClick
import razerdp.basepopup.BasePopupWindow

class PopProductMenu(val mContext: Context, private val isSelf: Boolean, val listener: OnPopSelect) :
    BasePopupWindow(mContext) {

    interface OnPopSelect {
        fun onPopSelect(type: MenuProduct)
    }

    enum class MenuProduct {
        Edit, Delete, JiuBao
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_product_menu)
    }

    /**
     * The whole popup root is handed to the base class as its click-to-dismiss view.
     */
    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    init {
        // Hidden rows are set to GONE rather than INVISIBLE, so the rows that remain close up with
        // no blank gap.
        if (!isSelf) {
            findViewById(R.id.rlEdit).visibility = View.GONE
            findViewById(R.id.rlDelete).visibility = View.GONE
        } else {
            findViewById(R.id.rlJiubao).visibility = View.GONE
        }

        findViewById(R.id.rlEdit).setOnClick(View.OnClickListener {
            // dismiss() runs before the callback, so the listener acts while the menu is already
            // closing.
            dismiss()
            listener.onPopSelect(MenuProduct.Edit)
        })
        findViewById(R.id.rlDelete).setOnClick(View.OnClickListener {
            dismiss()
            listener.onPopSelect(MenuProduct.Delete)
        })
        findViewById(R.id.rlJiubao).setOnClick(View.OnClickListener {
            dismiss()
            listener.onPopSelect(MenuProduct.JiuBao)
        })
    }

    override fun initShowAnimation(): Animation {
        Logger.d("initShowAnimation  " + findViewById(R.id.popup_anima).height)
        // A pivot of (1, 0) relative to the view is its top-right corner, so the menu grows from
        // size 0 to full size out of that corner over 300 ms, and tension 2 makes it overshoot
        // slightly before settling.
        val scaleAnimation = getScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f)

        scaleAnimation.duration = 300
        scaleAnimation.interpolator = OvershootInterpolator(2.0f)
        return scaleAnimation
    }

    override fun initExitAnimation(): Animation {
        // The exit mirrors the show animation, scaling from 1 to 0 toward the same top-right
        // corner.
        val scaleAnimation = getScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
        scaleAnimation.duration = 300
        scaleAnimation.interpolator = OvershootInterpolator(-2.0f)
        return scaleAnimation
    }
}
