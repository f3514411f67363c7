/*
 * Full-screen popup that shows a red-packet amount passed in as text. Tapping anywhere on it
 * closes it, because the whole root view is the click-to-dismiss view. It enters with a centre
 * animation given a BackOvershootInterpolator and leaves with a centre exit animation.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.anim.BackOvershootInterpolator

import razerdp.basepopup.BasePopupWindow

/**
 *
 * <获取红包弹窗>
 *
 */
class PopGetRedPacketSuc : BasePopupWindow {

    val mContext: Context

    private val money: String

    constructor(mContext: Context, money: String) : super(mContext) {

        this.mContext = mContext

        this.money = money

        setPopupWindowFullScreen(true)

        val tvMoney = findViewById(R.id.tvMoney) as TextView
        tvMoney.text = money
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_get_red_suc)
    }

    override fun initShowAnimation(): Animation {
        // The interpolator set below replaces whatever interpolator the animation resource
        // defines.
        val set = AnimationUtils.loadAnimation(context, R.anim.dialog_enter_center)

        set.interpolator = BackOvershootInterpolator()

        return set
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.dialog_exit_center)
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }
}
