/*
 * Shows a full-screen popup where a four-digit code is typed on a number keyboard, with each key
 * press echoed into a password view. One StringBuilder is shared by the insert and delete
 * handlers, and the listener gets the code once four characters are collected. The base popup
 * class calls the overridden hooks to build the layout, choose the animated view and load the
 * slide-in and slide-out animations.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.setOnClick
import razerdp.basepopup.BasePopupWindow

/**
 * 登录密码输入框
 */
class PopNumberKeyboard(val mContext: Context, val listener : OnPopCallbackListener) : BasePopupWindow(mContext) {

    init {
        setPopupWindowFullScreen(true)

        val ivClose = findViewById(R.id.iv_close) as ImageView
        val pswInputView = findViewById(R.id.pswInputView) as PasswordInputView
        val keyboardView = findViewById(R.id.numberKeyboardView) as NumberKeyboardView
        val keyboardBackground = keyboardView.background
        val sb = StringBuilder()
        ivClose.setOnClick { dismissWithOutAnima() }
        keyboardView.setIOnKeyboardListener(object : NumberKeyboardView.IOnKeyboardListener {
            override fun onInsertKeyEvent(text: String?) {
                sb.append(text)
                pswInputView.setText(sb.toString())
                // a complete code has four digits
                if (sb.length >= 4) {
                    dismissWithOutAnima()
                    // The popup is dismissed before the listener is called, and substring keeps
                    // only the first four characters, so inserting "12" then "345" delivers
                    // "1234".
                    listener.onNumCallback(sb.substring(0, 4))
                }
            }

            override fun onDeleteKeyEvent() {
                // Without this guard, deleting on empty input would throw instead of doing
                // nothing.
                if (sb.isNotEmpty()) {
                    sb.deleteCharAt(sb.length - 1)
                }
                pswInputView.setText(sb.toString())
            }

            override fun onCancel() {
            }

        })
    }

    /**
     * Returning the root view lets a tap outside the keyboard close the popup.
     */
    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_number_keyboard)
    }

    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom)
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)
    }

    interface OnPopCallbackListener{
        fun onNumCallback(psw:String)
    }
}
