/*
 * Logs the user out locally by clearing the stored session bean, IM info and token through
 * SpUtils. The Anko async receiver is not used.
 */
package com.lorvovo.hsehome.db

import com.lorvovo.hsehome.util.AppHolder
import org.jetbrains.anko.AnkoAsyncContext


object UserLoginOutAction : (AnkoAsyncContext<UserUtils>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<UserUtils>) {
        SpUtils.putObject(AppHolder.getApp().applicationContext,"sp_user_session_info_bean",null)
        SpUtils.putObject(AppHolder.getApp().applicationContext,"sp_user_im_info",null)
        // The token is set to an empty string rather than null.
        SpUtils.putString(AppHolder.getApp(),"sp_user_token","")
    }
}
