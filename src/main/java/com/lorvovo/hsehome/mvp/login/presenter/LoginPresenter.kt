/*
 * Abstract presenter bound to LoginFragment that starts a login attempt and a red packet request.
 */
package com.lorvovo.hsehome.mvp.login.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class LoginPresenter constructor(context: Context) : BasePresenter<LoginFragment>(context) {

    abstract fun login(username: String, password: String)
    abstract fun getRedPacket()
}
