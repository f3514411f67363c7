/*
 * Lets the user bind a new phone number after the old one has been verified: a code is requested
 * for the new number, then the old code, the new number and the typed code are submitted together.
 * The old code arrives as a fragment argument from newInstance and is read back only at submit
 * time. A companion-level timestamp drives a 60-second resend countdown, which runCountdown shows
 * on the send button; the timestamp is checked both when the view is created and on each send
 * click. On a successful submit the cached session's masked number is updated and the fragment
 * pops back to UpdatePhoneCurNumberFragment.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.CountdownUtils
import com.lorvovo.hsehome.util.PhoneUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_set_update_phone_new_number.*
import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.textColorResource

class UpdatePhoneNewNumberFragment : BaseBackFragment(){
    companion object {
        @JvmStatic
        fun newInstance(oldCode: String): UpdatePhoneNewNumberFragment {
            // The code is stored under "arg_code", the key submitUpdatePhone reads; a missing
            // argument becomes an empty string there.
            return UpdatePhoneNewNumberFragment().withArguments("arg_code" to oldCode)
        }

        // Time the last verification code was sent, shared so the resend countdown survives recreation
        @JvmField
        var lastCodeSentTime = 0L
    }

    private val layout: Int by lazy {
        R.layout.fragment_set_update_phone_new_number
    }

    override fun getLayoutId(): Int = layout

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.centerTitle).text = getString(R.string.change_phone_number)
        view.findViewById<ImageView>(R.id.leftArrow).setOnClick {
            pop()
        }
        // Resumes an unfinished countdown. For example, a code sent 15,400 ms ago gives 15,400 /
        // 1000 = 15 whole seconds, so the countdown restarts from 60 - 15 = 45; integer division
        // can show up to one second more than is really left.
        if (System.currentTimeMillis() - lastCodeSentTime < 60000) {
            runCountdown(60 - ((System.currentTimeMillis() - lastCodeSentTime) / 1000).toInt())
        }
        view.findViewById<SuperTextView>(R.id.tvSendVerifyCode).setOnClick setOnClickAction@{
            // Clicks within 60 seconds of the last send do nothing. Only after that is the
            // number's format checked and a code requested.
            if (System.currentTimeMillis() - lastCodeSentTime > 60000) {
                if (!PhoneUtils.isValidPhone(view.findViewById<EditText>(R.id.etNewPhone).text.toString())) {
                    showResToast(R.string.phone_format_incorret)
                    return@setOnClickAction
                }
                requestPhoneCode(view.findViewById<EditText>(R.id.etNewPhone).text.toString())
            }
        }
        // One watcher serves both input fields, so editing either one re-evaluates whether the
        // confirm button is enabled.
        val tw = object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateSureEnabled()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        }
        view.findViewById<EditText>(R.id.etNewPhone).addTextChangedListener(tw)
        view.findViewById<EditText>(R.id.etVerifyCode).addTextChangedListener(tw)
        // The format is checked again here because enabling the button only requires both fields
        // to be non-empty.
        view.findViewById<TextView>(R.id.tvSure).setOnClick setOnClickAction@{
            if (!PhoneUtils.isValidPhone(view.findViewById<EditText>(R.id.etNewPhone).text.toString())) {
                showResToast(R.string.phone_format_incorret)
                return@setOnClickAction
            }
            submitUpdatePhone(view.findViewById<EditText>(R.id.etNewPhone).text.toString())
        }
    }

    private fun requestPhoneCode(phone: String) {
        // The countdown starts only when the server reports code zero, so a rejected request
        // leaves the button usable. The server's message is shown in both cases, and errors are
        // ignored here.
        RetrofitApis.postPhoneCode("mobile_binding", phone,object : MyObserver<BaseResult<Any>>(context) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    startCountdown()
                }
                showMessageToast(result.message)
            }

            override fun error(e: Throwable) {

            }
        },"user")
    }

    private fun startCountdown() {
        // The timestamp is recorded before the countdown starts, so a recreated fragment can
        // resume the countdown from onViewCreated.
        lastCodeSentTime = System.currentTimeMillis()
        runCountdown(60)
    }

    private fun runCountdown(time: Int) {
        // Each tick shows the emitted number as the remaining seconds and keeps the button
        // disabled and greyed. Completion restores the send label, the green text and stroke, and
        // re-enables the button. The subscription is handed to addDisposable.
        CountdownUtils.countdown(time).subscribe(object : Observer<Any>{
            override fun onSubscribe(d: Disposable) {
                addDisposable(d);
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
                tvSendVerifyCode.text = getString(R.string.send_valid_code)
                tvSendVerifyCode.textColorResource = R.color.green_50AA00
                tvSendVerifyCode.setStrokeColor(ContextCompat.getColor(context!!, R.color.green_50AA00))
                tvSendVerifyCode.isEnabled = true
            }

            override fun onNext(t: Any) {
                val second = (t as Number).toInt()
                tvSendVerifyCode.text = getString(R.string.cut_down_second,second)
                tvSendVerifyCode.textColorResource = R.color.standard_text_black_666666
                tvSendVerifyCode.setStrokeColor(ContextCompat.getColor(context!!, R.color.standard_dividing_gray_line))
                tvSendVerifyCode.isEnabled = false
            }

        })
    }

    private fun updateSureEnabled() {
        val sure = view!!.findViewById<TextView>(R.id.tvSure)
        val phoneEmpty = view!!.findViewById<EditText>(R.id.etNewPhone).text.isNullOrEmpty()
        val verifyCodeEmpty = view!!.findViewById<EditText>(R.id.etVerifyCode).text.isNullOrEmpty()
        // The button is enabled only when both the new number and the verification code have text;
        // the format is not checked here.
        sure.isEnabled = !phoneEmpty && !verifyCodeEmpty
    }

    private fun submitUpdatePhone(phone: String) {
        val code = arguments?.getString("arg_code")?: ""
        val verifyCode = view!!.findViewById<EditText>(R.id.etVerifyCode)
        // Sends the old code from the arguments together with the new number and the typed
        // verification code.
        RetrofitApis.postUpdatePhone(code,phone, verifyCode.text.toString(),object : MyObserver<BaseResult<Any>>(context) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    val sessionInfo = UserUtils.getSessionInfo()
                    // Show the new number with its middle digits masked
                    sessionInfo?.userInfo?.bindingMobileShow = phone.substring(0,3) + "****" + phone.substring(7,11)
                    // For example, 13812345678 is stored as 138****5678 before the updated session
                    // is saved, and then the user is taken back to UpdatePhoneCurNumberFragment.
                    UserUtils.updateSessionInfo(sessionInfo)
                    popTo(UpdatePhoneCurNumberFragment::class.java,true)
                }
                showMessageToast(result.message)
            }

            override fun error(e: Throwable) {

            }
        })
    }
}
