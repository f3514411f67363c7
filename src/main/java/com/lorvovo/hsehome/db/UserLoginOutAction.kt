package com.lorvovo.hsehome.db

import com.lorvovo.hsehome.util.AppUtils2
import org.jetbrains.anko.AnkoAsyncContext


object UserLoginOutAction : (AnkoAsyncContext<UserUtils>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<UserUtils>) {
        // The session and IM entries are reset to null, while the token is reset to an empty
        // string.
        SpUtils.putObject(AppUtils2.getApp().applicationContext,"sp_user_session_info_bean",null)
        SpUtils.putObject(AppUtils2.getApp().applicationContext,"sp_user_im_info",null)
        SpUtils.putString(AppUtils2.getApp(),"sp_user_token","")
    }
}
