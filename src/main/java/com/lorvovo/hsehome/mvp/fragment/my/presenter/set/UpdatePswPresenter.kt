/*
 * Checks a password change locally, then posts the old and new passwords as a JSON map,
 * Base64-encoded and preceded by one of three fixed prefixes. Checking stops at the first failing
 * test with a resource toast, so the server is contacted only when all three inputs are 6 to 16
 * characters long and the two new entries match. On a zero result code the view, cast to
 * UpdatePswFragment, is popped. The server message is toasted on every response, and a network
 * error toasts its own message.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.set

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.view.set.UpdatePswFragment
import com.lorvovo.hsehome.contract.photo.VerifyMarker
import com.lorvovo.hsehome.ui.module.member.presenter.comment.CommentDetailView
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import kotlin.random.Random

class UpdatePswPresenter constructor(context: Context) : BasePresenter<VerifyMarker>(context) {

    private val mModel by lazy {
        CommentDetailView(context)
    }

    /** 更新密码
     * @param oldPwd 原密码
     * @param newPwd 新密码
     * @param newAgainPwd 再次输入新密码
     */
    fun updatePassword(oldPwd: String, newPwd: String, newAgainPwd: String) {
        // Both bounds are inclusive: an entry of 5 or 17 characters in any of the three fields is
        // rejected, while 6 and 16 pass.
        if (oldPwd.length < 6 || oldPwd.length > 16 ||
                newPwd.length < 6 || newPwd.length > 16 ||
                newAgainPwd.length < 6 || newAgainPwd.length > 16){
            showResToast(R.string.please_input_correct_pwd_6_to_16)
            return
        }

        // This runs only after every length has passed, so a too-short entry shows the length
        // toast even when the new entries also differ.
        if (newPwd != newAgainPwd) {
            showResToast(R.string.input_pwd_not_same)
            return
        }

        val data = HashMap<String, String>()
        data["old_password"] = oldPwd
        data["new_password"] = newPwd

        val json = Gson().toJson(data)

        // A randomly chosen prefix is prepended to the encoded payload
        val token = listOf("wNGUwY2YzZ",
                "TI0NWIyNDk",
                "mJhMjAwNGT")[Random.nextInt(0, 3)]

        // Random.nextInt(0, 3) yields index 0, 1 or 2 because its upper bound is exclusive.
        // Base64.DEFAULT wraps its output into lines and ends it with a newline, and those breaks
        // become part of the posted string.
        RetrofitApis.postUpdatePwd(token + Base64.encodeToString(json.toByteArray(), Base64.DEFAULT),
                object :MyObserver<BaseResult<Any>>(contextRef?.get()){
                    override fun error(e: Throwable) {
                        Logger.d(e)
                        showToast(e.message ?: e.toString())
                    }

                    override fun next(result: BaseResult<Any>) {

                        if (result.codeIsZero()) {
                            (viewRef?.get() as UpdatePswFragment).pop()

                        }
                        showToast(result.message)

                    }
                })
    }
}
