/*
 * Drives the email branch of a password reset. sendResetCode validates the address, asks the
 * lazily built model to send a code and, on a zero result code, starts a 60-second countdown whose
 * ticks reach the view through onStatusChanged. verifyEmailCode validates the address again, posts
 * the code for checking and hands a match to the view's onCheckResult. Each countdown subscription
 * goes to the fragment through addDisposable, so the attached view must be a FindPswEmailFragment
 * whenever a countdown starts.
 */
package com.lorvovo.hsehome.mvp.fragment.account.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.account.contract.RegCheckView
import com.lorvovo.hsehome.account.contract.RegCodeApi
import com.lorvovo.hsehome.account.model.EmailCodePresenter
import com.lorvovo.hsehome.mvp.fragment.account.view.FindPswEmailFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.CountdownUtils
import com.lorvovo.hsehome.util.PhoneUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class FindPswEmailPresenter(mContext: Context) : BasePresenter<RegCheckView>(mContext) {

    private val context: Context = mContext

    /**
     * Built on first access from the constructor context, so no model object exists until a code
     * is first sent.
     */
    val model: RegCodeApi by lazy { return@lazy EmailCodePresenter(context) }

    fun getContext(): Context {
        return this.context
    }

    // Resumes the 60-second resend countdown if the last code was sent less than a minute ago.
    fun resumeCountdown() {
        val startTime = AppSettings.emailCodeSentTime
        // Integer division truncates, so 15 s elapsed resumes countdown(45) and 59.9 s counts as
        // 59, giving countdown(1).
        val time = (System.currentTimeMillis() - startTime) / 1000
        if (time < 60) countdown(60 - time.toInt())
    }

    fun sendResetCode(email: String) {
        if (!PhoneUtils.isValidEmail(email)) {
            showResToast(R.string.please_input_correct_email)
            return
        }
        model.sendVerifyCode(email, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                // Only a zero result code starts the countdown, but the server message is toasted
                // in both cases.
                if (result.codeIsZero()) startCountdown()
                showToast(result.message)
            }

            override fun error(e: Throwable) { }

        })
    }

    private fun startCountdown() {
        countdown(60)
    }

    private fun countdown(countdown: Int) {
        CountdownUtils.countdown(countdown)
                .subscribe(object : Observer<Int> {
                    override fun onNext(t: Int) {
                        // While the countdown runs, each emitted value t is reported with false as
                        // the first argument.
                        viewRef?.get()?.onStatusChanged(false, t)
                    }

                    override fun onSubscribe(d: Disposable) {
                        (viewRef?.get() as FindPswEmailFragment).addDisposable(d)
                    }

                    override fun onComplete() {
                        // Completion reports true with 0, the only place in this presenter where
                        // the first argument becomes true.
                        viewRef?.get()?.onStatusChanged(true, 0)
                    }

                    override fun onError(e: Throwable) { }
                })
    }

    fun verifyEmailCode(email: String, code: String) {
        if (!PhoneUtils.isValidEmail(email)) {
            showToast(contextRef?.get()?.getString(R.string.please_input_correct_email) ?: "")
            return
        }
        RetrofitApis.postCheckEmailCode("email_pwd_reset_code", email, code, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                // Passes false as the first argument, while the phone presenter passes true for
                // the same callback. A nonzero code only shows the server message and leaves the
                // view on the current step.
                if (result.codeIsZero()) viewRef?.get()?.onCheckResult(false, email, code)
                else showToast(result.message)
            }

            override fun error(e: Throwable) { }

        })
    }
}
