/*
 * Abstract back-navigable fragment driven by SessionPresenter that shows one SessionInfoBean or an
 * empty state.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean

/**
 * 消息详情
 */
abstract class SessionView :MvpBackFragment<SessionView,SessionPresenter>(){

    abstract fun showSessionEmpty()
    abstract fun showSession(session: SessionInfoBean)
}
