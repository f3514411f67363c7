/*
 * Runs the login and red-packet claim requests for a red-packet login screen by extending
 * LoginPresenter. Credentials are checked locally before the lazily built AccountPresenterImpl
 * model sends them. Every reply comes back through a MyObserver callback, which either calls the
 * nullable attached view or shows a toast. A successful claim and the already-claimed code both
 * refresh session info through UserUtils, so the two cases differ only in which view method runs.
 */
package com.lorvovo.hsehome.mvp.fragment.redpacket.presenter

import android.content.Context
import android.text.TextUtils
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.mvp.login.presenter.LoginPresenter
import com.lorvovo.hsehome.mvp.login.presenter.AccountPresenter
import com.lorvovo.hsehome.mvp.login.impl.AccountPresenterImpl
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.redpacket.bean.GetRedPacketBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.PhoneUtils

class RedPacketLoginPresenter(context: Context) : LoginPresenter(context) {
    /**
     * Built on first use from the constructor's context, so a presenter that makes no request
     * never creates the model.
     */
    val mModel: AccountPresenter by lazy {
        AccountPresenterImpl(context)
    }

    override fun getRedPacket() {
        // The observer gets whatever contextRef still holds, which may be null once that reference
        // has been cleared.
        mModel.fetchRedPacket(object : MyObserver<BaseResult<GetRedPacketBean>>(contextRef?.get()) {
            override fun next(result: BaseResult<GetRedPacketBean>) {
                if (result.codeIsZero()) {
                    view?.showRedPacketSuccess(result.data.giftName)
                    UserUtils.refreshSessionInfo()
                } else {
                    // NH20069: the red packet has already been received
                    if(result.code == "NH20069"){
                        // The already-claimed case refreshes the session the same way as a
                        // success, and only the popup differs; any other non-zero code shows the
                        // server's message.
                        view?.showRedPacketAlreadyGot()
                        UserUtils.refreshSessionInfo()
                    }else {
                        result.message.showToast()
                    }
                }
            }

            override fun error(e: Throwable) {
                // Every failure that reaches error shows this fixed resource toast and never a
                // server message.
                R.string.get_red_packet_fail.showResToast()
            }
        })
    }

    override fun login(account: String, password: String) {
        // The non-short-circuit `and` rejects the account only when it is neither a valid phone
        // nor a valid email, so an email address passes through the phone check.
        if (!PhoneUtils.isValidPhone(account) and !PhoneUtils.isValidEmail(account)) {
            R.string.check_input_username.showResToast()
            return
        }
        // An empty password or one longer than 16 characters is rejected: 16 characters pass, 17
        // fail.
        if (TextUtils.isEmpty(password) or (password.length > 16)) {
            R.string.check_input_psw.showResToast()
            return
        }
        mModel.login(
            account,
            password,
            object : MyObserver<BaseResult<SessionInfoBean>>(contextRef?.get()) {
                override fun next(result: BaseResult<SessionInfoBean>) {
                    if (result.codeIsZero()) {
                        // A zero code alone is not enough: with null data or utkLogin other than 1
                        // nothing happens, with no toast and no view call.
                        if (result.data != null && result.data?.tokenInfo?.utkLogin == 1) {
                            UserUtils.updateSessionInfo(result.data!!)
                            view?.onLoginSuccess()
                        }
                    } else {
                        result.message.showToast()
                    }
                }

                override fun error(e: Throwable) {

                }
            })
    }
}
