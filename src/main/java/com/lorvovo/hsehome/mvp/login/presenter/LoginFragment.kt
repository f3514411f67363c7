package com.lorvovo.hsehome.mvp.login.presenter

import com.lorvovo.hsehome.base.mvp.MvpBackFragment

abstract class LoginFragment : MvpBackFragment<LoginFragment, LoginPresenter>() {

    abstract fun showError(message: String)
    abstract fun showLoading()
    abstract fun hideLoading()
}
