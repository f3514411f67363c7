/*
 * Implements the account presenter by delegating to RetrofitApis. Login encodes the password
 * before posting it, and the red packet fetch hands the observer straight through.
 */
package com.lorvovo.hsehome.mvp.login.impl

import android.content.Context
import android.util.Base64
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.mvp.login.presenter.AccountPresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.redpacket.bean.GetRedPacketBean
import com.lorvovo.hsehome.util.Md5Utils

class AccountPresenterImpl constructor(context: Context) : AccountPresenter(context) {

    override fun login(
        account: String,
        password: String,
        myObserver: MyObserver<BaseResult<SessionInfoBean>>
    ) {
        // The password's MD5 from Md5Utils is joined by a comma to AppSettings.devicePass, and the
        // UTF-8 bytes are Base64-encoded. Base64.DEFAULT wraps long output and ends it with a line
        // break, which is sent as part of the value.
        val bytesTmp = (Md5Utils.md5(password) + "," + AppSettings.devicePass).toByteArray()
        val pwdBase64 = Base64.encodeToString(bytesTmp, Base64.DEFAULT)
        RetrofitApis.postLoginByPwd(account, pwdBase64, myObserver)
    }

    override fun fetchRedPacket(myObserver: MyObserver<BaseResult<GetRedPacketBean>>) {
        RetrofitApis.getRedPacket(myObserver)
    }

}
