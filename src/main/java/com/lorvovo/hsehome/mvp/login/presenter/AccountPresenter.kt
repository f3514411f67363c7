/*
 * Abstract base for account operations, keeping its Context through WeakContextHolder. Subclasses
 * perform login and the red packet fetch, each handing its result to the MyObserver passed in
 * rather than returning it.
 */
package com.lorvovo.hsehome.mvp.login.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.redpacket.bean.GetRedPacketBean

abstract class AccountPresenter constructor(context: Context) : WeakContextHolder(context) {

    abstract fun login(account: String, password: String, myObserver: MyObserver<BaseResult<SessionInfoBean>>)
    abstract fun fetchRedPacket(myObserver: MyObserver<BaseResult<GetRedPacketBean>>)
}
