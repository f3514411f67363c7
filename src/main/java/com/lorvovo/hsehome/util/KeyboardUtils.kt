/*
 * Sends show and hide requests to the input method service; each call does nothing on a null
 * argument or a missing service.
 */
package com.lorvovo.hsehome.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘的显示与隐藏
 */
object KeyboardUtils {

    private fun imm(context: Context) = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        if (activity == null) return
        // Hiding needs a window token: the focused view's, else the decor view's; with neither
        // there is nothing to hide.
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        imm(activity)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboardForView(view: View?) {
        if (view == null) return
        imm(view.context)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(view: View?) {
        if (view == null) return
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        // Focus comes first, because the keyboard attaches to the focused view.
        view.requestFocus()
        imm(view.context)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
