/*
 * Implements RegCodeApi by forwarding a verification-code request for an email address to
 * RetrofitApis, with the result going to the caller's observer.
 */
package com.lorvovo.hsehome.account.model

import android.content.Context
import com.lorvovo.hsehome.account.contract.RegCodeApi
import com.lorvovo.hsehome.base.mvp.WeakContextHolder
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis

class EmailCodePresenter(mContext: Context) : WeakContextHolder(mContext), RegCodeApi {

    override fun sendVerifyCode(email: String, myObserver: MyObserver<BaseResult<Any>>) {
        // The fixed type string picks the password-reset code kind.
        RetrofitApis.postEmailCode("email_pwd_reset_code", email, myObserver)
    }
}
