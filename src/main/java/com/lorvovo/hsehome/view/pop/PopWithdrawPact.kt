/*
 * Displays the pop_withdraw_pact layout with the default scale animation, and it is closed by
 * tapping the ivClosed view.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.lorvovo.hsehome.R
import razerdp.basepopup.BasePopupWindow

class PopWithdrawPact(context: Context) : BasePopupWindow(context) {

    override fun onCreatePopupView(): View = createPopupById(R.layout.pop_withdraw_pact)

    override fun initAnimaView(): View = findViewById(R.id.popup_anima)

    override fun initShowAnimation(): Animation = getDefaultScaleAnimation()

    override fun getClickToDismissView(): View = findViewById(R.id.ivClosed)


}
