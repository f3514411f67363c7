/*
 * Drives the phone branch of a password reset in the same shape as the email flow. sendPhoneCode
 * validates the number, calls the model's checkPhoneRegistered and, on a zero result code, starts
 * a 60-second countdown whose ticks reach the view through onStatusChanged. verifyPhoneCode posts
 * the code with the mobile reset purpose string and, on success, calls onCheckResult with true as
 * its first argument. Each countdown's disposable is handed to the fragment through addDisposable,
 * so the attached view must be a FindPswPhoneFragment whenever a countdown starts.
 */
package com.lorvovo.hsehome.mvp.fragment.account.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.account.contract.RegCallbackView
import com.lorvovo.hsehome.account.contract.RegPhoneApi
import com.lorvovo.hsehome.account.model.PhoneCodePresenter
import com.lorvovo.hsehome.mvp.fragment.account.view.FindPswPhoneFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.CountdownUtils
import com.lorvovo.hsehome.util.PhoneUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class FindPswPhonePresenter(mContext: Context) : BasePresenter<RegCallbackView>(mContext) {

    private val context: Context = mContext

    /**
     * Created lazily from the constructor context the first time a code request is made.
     */
    val model: RegPhoneApi by lazy { return@lazy PhoneCodePresenter(context) }

    fun getContext(): Context {
        return this.context
    }

    // Resumes the 60-second resend countdown if the last code was sent less than a minute ago.
    fun resumeCountdown() {
        val startTime = AppSettings.phoneCodeSentTime
        // Whole seconds since phoneCodeSentTime. For example, 40 s elapsed gives countdown(20), and 60
        // or more starts no countdown.
        val time = (System.currentTimeMillis() -  startTime) / 1000
        if (time < 60) countdown(60 - time.toInt())
    }

    fun sendPhoneCode(phone: String) {
        if (!PhoneUtils.isValidPhone(phone)) {
            showToast(contextRef?.get()?.getString(R.string.please_input_correct_phone) ?: "")
            return
        }
        // The countdown starts only when checkPhoneRegistered returns a zero code, while the
        // message is toasted in either case, so the user gets feedback on both success and
        // failure.
        model.checkPhoneRegistered(phone, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) startCountdown()
                showToast(result.message)
            }

            override fun error(e: Throwable) { }

        })
    }

    /**
     * Public, unlike the email presenter's version, so it can be called without sendPhoneCode's
     * validation or server check and always runs the full 60 seconds.
     */
    fun startCountdown() {
        countdown(60)
    }

    private fun countdown(countdown: Int) {
        CountdownUtils.countdown(countdown)
                .subscribe(object : Observer<Int> {
                    override fun onNext(t: Int) {
                        // Each emitted value t is passed as the remaining count, with false as the
                        // first argument while the countdown is running.
                        viewRef?.get()?.onStatusChanged(false, t)
                    }

                    override fun onSubscribe(d: Disposable) {
                        (viewRef?.get() as FindPswPhoneFragment).addDisposable(d)
                    }

                    override fun onComplete() {
                        // On completion the view receives true and 0.
                        viewRef?.get()?.onStatusChanged(true, 0)
                    }

                    override fun onError(e: Throwable) { }
                })
    }

    fun verifyPhoneCode(phone: String, code: String) {
        if (!PhoneUtils.isValidPhone(phone)) {
            showToast(contextRef?.get()?.getString(R.string.please_input_correct_phone) ?: "")
            return
        }
        // The purpose string "mobile_pwd_reset" is sent with the number and code. A zero result
        // moves the view on through onCheckResult, and any other result only shows the server
        // message.
        RetrofitApis.postCheckPhoneCode("mobile_pwd_reset", phone, code, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) viewRef?.get()?.onCheckResult(true, phone, code)
                else showToast(result.message)
            }

            override fun error(e: Throwable) { }

        })
    }
}
