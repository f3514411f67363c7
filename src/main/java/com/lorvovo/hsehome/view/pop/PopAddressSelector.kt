/*
 * Shows a full-screen address picker popup that slides in from the bottom and slides back out to
 * it, and a tap on its root view dismisses it.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.lorvovo.hsehome.R
import com.ywp.addresspickerlib.AddressPickerView
import razerdp.basepopup.BasePopupWindow

class PopAddressSelector(context: Context) : BasePopupWindow(context) {

    init {
        setPopupWindowFullScreen(true)
    }

    override fun onCreatePopupView(): View = createPopupById(R.layout.pop_address_selector)

    override fun getClickToDismissView(): View = popupWindowView

    override fun initAnimaView(): View = findViewById(R.id.popup_anima)

    override fun initShowAnimation(): Animation = AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom)

    override fun initExitAnimation(): Animation = AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)

    /**
     * Hands the listener to the AddressPickerView in the inflated layout. The cast throws if that
     * id is not in the layout.
     */
    fun setOnAddressListener(sureListener: AddressPickerView.OnAddressPickerSureListener) {
        (findViewById(R.id.addressView) as AddressPickerView).setOnAddressPickerSure(sureListener)
    }
}
