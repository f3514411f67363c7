/*
 * Fetches the current session and stores it through UserUtils whenever the response has a zero
 * code and data. The view is shown the session only when the token reports utkLogin 1 and a
 * company is attached; otherwise it gets the empty state.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.toast.showToast

class SessionPresenter(context: Context):com.lorvovo.hsehome.contract.my.SessionPresenter(context) {
    override fun loadSession() {
        RetrofitApis.getSessionInfo(object :MyObserver<BaseResult<SessionInfoBean>>(contextRef?.get(),true){
            override fun next(result: BaseResult<SessionInfoBean>) {
                if (result.codeIsZero()&&result.data!=null){
                    val sessionInfoBean = result.data
                    // Storage happens before the login and company checks, so session data is
                    // saved even when the view is then told it is empty.
                    UserUtils.updateSessionInfo(sessionInfoBean)
                    val tokenInfo = result.data.tokenInfo
                    if (tokenInfo != null&&tokenInfo.utkLogin == 1&&result.data.myCompanyInfo != null) {
                        view?.showSession(result.data)
                    }else{
                        showToast(result.message)
                        view?.showSessionEmpty()
                    }
                }else{
                    view?.showSessionEmpty()
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e.message)
            }

        })
    }
}
