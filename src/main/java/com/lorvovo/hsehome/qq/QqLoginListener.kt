/*
 * Receives QQ SDK login callbacks and turns them into log output and app events. On completion it
 * posts 2006, then an EventMessage with code 109 carrying the response text, both through
 * EventBus. On error it shows the error message as a toast, and on cancel it only logs.
 */
package com.lorvovo.hsehome.qq

import com.orhanobut.logger.Logger
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.EventBus

/**
 * QQ登录回调
 */
class QqLoginListener : IUiListener {
    /**
     * 登录回调中取消登陆
     */
    override fun onCancel() {
        Logger.d("QQ回调onCancel()")
    }

    override fun onComplete(response: Any?) {
        Logger.d("QQ回调onComplete()")
        // toString on a null response gives the text "null", so the 109 event still carries a
        // string.
        Logger.d(response.toString())
        EventBus.post(2006)
        //发送事件
        EventBus.post(EventMessage(109, response.toString()))
    }

    override fun onError(e: UiError?) {
        Logger.d("QQ回调onError()")
        Logger.e(e.toString())
        // No toast is shown when e is null.
        e?.let { showMessageToast(it.errorMessage) }
    }

}
