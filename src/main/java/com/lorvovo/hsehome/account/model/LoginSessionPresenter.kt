/*
 * Implements the login session calls: it requests a quick-login SMS code, and it sends a password
 * login whose credentials are packed into one encoded string. Each request goes to RetrofitApis
 * together with the caller's observer, which receives the result.
 */
package com.lorvovo.hsehome.account.model

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.lorvovo.hsehome.account.contract.SessionApi
import com.lorvovo.hsehome.base.mvp.WeakContextHolder
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.util.Md5Utils

class LoginSessionPresenter(mContext: Context) : WeakContextHolder(mContext), SessionApi {
    //登录验证码请求
    override fun sendSms(phone: String, myObserver: MyObserver<BaseResult<Any>>) {
        RetrofitApis.postPhoneCode("mobile_quick_login", phone, myObserver)
    }

    override fun loginSession(userName: String, psw: String, observer: MyObserver<BaseResult<SessionInfoBean>>) {
        val gson = Gson()
        val jsonString: String
        val map: HashMap<String, String> = hashMapOf()
        map["login_name"] = userName
        val pswMd5 = AppSettings.devicePass
        // The password field is Base64 of the password's MD5 and the stored device pass, joined by
        // a comma. The DEFAULT flag wraps long output and ends it with a newline, so the value
        // carries those characters.
        map["login_pwd"] = Base64.encodeToString((Md5Utils.md5(psw) + "," + pswMd5).toByteArray(), Base64.DEFAULT)
        jsonString = gson.toJson(map)
        val bytes = jsonString.toByteArray()
        val base64 = Base64.encodeToString(bytes, Base64.DEFAULT)
        // One of three fixed prefixes is picked at random and put in front of the Base64 JSON
        // before it is sent.
        val base = arrayOf("wNGUwY2YzZ", "TI0NWIyNDk", "mJhMjAwNGT")[(0..2).random()]
        RetrofitApis.postLoginByPwd(base + base64, observer)
    }


}
