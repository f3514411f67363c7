/*
 * Implements RegPhoneApi by forwarding a phone-number request to RetrofitApis, with the result
 * going to the caller's observer.
 */
package com.lorvovo.hsehome.account.model

import android.content.Context
import com.lorvovo.hsehome.account.contract.RegPhoneApi
import com.lorvovo.hsehome.base.mvp.WeakContextHolder
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis

class PhoneCodePresenter(mContext: Context) : WeakContextHolder(mContext), RegPhoneApi {
    //忘记密码验证码请求
    override fun checkPhoneRegistered(phone: String, myObserver: MyObserver<BaseResult<Any>>) {
        // Despite the method's name, this posts a phone code request with a fixed type string
        // rather than a registration check.
        RetrofitApis.postPhoneCode("mobile_pwd_reset", phone, myObserver)
    }

}
