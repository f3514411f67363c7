/*
 * Callback for a successful sign-in, whose sign info may be null.
 */
package com.lorvovo.hsehome.mvp.home.callback

import com.lorvovo.hsehome.mvp.fragment.root.bean.SignInfo

interface RootView {
    fun onSignInSuccess(signInfo: SignInfo?)
}
