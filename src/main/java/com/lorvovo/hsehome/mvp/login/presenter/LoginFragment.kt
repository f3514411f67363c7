/*
 * Abstract login screen that its presenter notifies of red packet outcomes and login success.
 */
package com.lorvovo.hsehome.mvp.login.presenter

import com.lorvovo.hsehome.base.mvp.MvpBackFragment

abstract class LoginFragment : MvpBackFragment<LoginFragment, LoginPresenter>() {

    abstract fun showRedPacketSuccess(message: String)
    abstract fun showRedPacketAlreadyGot()
    abstract fun onLoginSuccess()
}
