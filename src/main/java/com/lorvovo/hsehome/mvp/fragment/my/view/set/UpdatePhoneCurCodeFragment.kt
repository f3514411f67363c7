/*
 * Verifies the user's current bound phone number with an SMS code as the first step of changing
 * it. When the view is created, the fragment sets the title and back arrow, then either sends a
 * code or resumes the countdown, depending on how long ago the last confirmed send was. A correct
 * code entered in the input view is checked with the server, and on success it is passed on to
 * UpdatePhoneNewNumberFragment. The companion's lastSendTime is the one piece of state that
 * sending, the resend button and the countdown all read.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.CountdownUtils
import com.lorvovo.hsehome.view.MyVerifyCodeInputView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class UpdatePhoneCurCodeFragment : BaseBackFragment(){

    companion object Factory {
        @JvmStatic
        fun newInstance(): UpdatePhoneCurCodeFragment {
            return UpdatePhoneCurCodeFragment()
        }

        /**
         * Lives in the companion, so every instance shares it for the life of the process. A value
         * of 0 means nothing has been sent yet, so the first opening sends at once. It is only set
         * after the server confirms a send.
         */
        @JvmField
        var lastSendTime = 0L
    }

    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_set_update_phone_curr_code }
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * 获取验证码
     */
    private fun sendPhoneCode() {
        RetrofitApis.postPhoneCode("mobile_unbinding", "",
            object : MyObserver<BaseResult<Any>>(context) {
                override fun next(result: BaseResult<Any>) {
                    result.run {
                        // The tip and countdown change only on a successful code, but the server
                        // message is shown as a toast either way.
                        if (codeIsZero()) {
                            requireView().findViewById<TextView>(R.id.tvTip).text =
                                "验证码已发送至${UserUtils.getSessionInfo()?.userInfo?.bindingMobileShow}"
                            restartCountdown()
                        }
                        showToast(message)
                    }
                }

                // A failed request leaves lastSendTime unchanged, so the resend button accepts the
                // next tap straight away.
                override fun error(e: Throwable) {
                }
            }, "user")
    }

    /**
     * 重新计时
     */
    private fun restartCountdown() {
        lastSendTime = System.currentTimeMillis()
        startCountdown()
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown(second: Int = 60) {
        // Each subscription is handed to addDisposable. onNext receives a Number that is shown as
        // the seconds left, and onComplete puts back the plain resend label.
        CountdownUtils.countdown(second).subscribe(object : Observer<Any> {
            override fun onComplete() {
                requireView().findViewById<TextView>(R.id.tvReSend).text = getString(R.string.re_send)
            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: Any) {
                showCountdown((t as Number).toInt())
            }

            override fun onError(e: Throwable) {

            }

            private fun showCountdown(time: Int) {
                requireView().findViewById<TextView>(R.id.tvReSend).text = getString(R.string.re_send) + "(${time}s)"
            }
        })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.centerTitle).text =
            getString(R.string.change_phone_number)
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        // The callback receives the entered code v. If the server accepts it, the same v is handed
        // to the new-number step.
        requireView().findViewById<MyVerifyCodeInputView>(R.id.vciCode).setCallBackBlock { v ->
            //校验验证码
            RetrofitApis.postCheckPhoneCode("mobile_unbinding", "", v,
                object : MyObserver<BaseResult<Any>>(context) {
                    override fun next(result: BaseResult<Any>) {
                        result.run {
                            if (codeIsZero()) {
                                start(UpdatePhoneNewNumberFragment.newInstance(v))
                            }
                            showToast(message)
                        }
                    }

                    override fun error(e: Throwable) {
                    }
                }, "user")
        }

        requireView().findViewById<TextView>(R.id.tvReSend).setOnClick setOnClickAction@{
            // Taps within 60000 ms of the last confirmed send are ignored, which matches the
            // countdown length.
            if (System.currentTimeMillis() - lastSendTime < 60000) return@setOnClickAction
            sendPhoneCode()
        }
        //60秒之后重新发送
        if (System.currentTimeMillis() - lastSendTime >= 60000) {
            sendPhoneCode()
        } else {
            startCountdown(60 - ((System.currentTimeMillis() - lastSendTime) / 1000).toInt())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
