/*
 * Handles the phone step of password recovery. The user enters a phone number, requests an SMS
 * code through FindPswPhonePresenter, then submits the number and code for checking. Both text
 * watchers feed updateSubmitButton, and the phone watcher also toggles the clear button. The
 * presenter answers through RegCallbackView: onStatusChanged drives the send-code countdown, and
 * onCheckResult moves the parent FindPswFragment on to SetPswFragment.
 */
package com.lorvovo.hsehome.mvp.fragment.account.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.account.contract.RegCallbackView
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.account.presenter.FindPswPhonePresenter
import com.lorvovo.hsehome.toast.setOnClick
import kotlinx.android.synthetic.main.fragment_find_psw_phone.*
import org.jetbrains.anko.textColorResource

class FindPswPhoneFragment : MvpBackFragment<RegCallbackView, FindPswPhonePresenter>(), RegCallbackView {

    override fun getLayoutId(): Int = R.layout.fragment_find_psw_phone

    companion object {
        @JvmStatic
        fun create(): FindPswPhoneFragment {
            return FindPswPhoneFragment()
        }
    }

    private fun bindListeners() {
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Reacts in onTextChanged rather than afterTextChanged. Any non-empty text shows the
            // clear button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.toString()?.length!! > 0) {
                    ibDeletePhone.visibility = View.VISIBLE
                } else {
                    ibDeletePhone.visibility = View.GONE
                }
                updateSubmitButton()
            }
        })
        etPhoneValCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }
        })
        // Clearing fires the phone watcher above, which hides this button and disables submit.
        ibDeletePhone.setOnClickListener {
            etPhone.text.clear()
        }
        tvSendVerifyCode.setOnClick {
            presenter?.sendPhoneCode(etPhone.text.toString().trim())
        }
        btPhoneSure.setOnClick {
            presenter?.verifyPhoneCode(etPhone.text.toString().trim(), etPhoneValCode.text.toString().trim())
        }
        // Called last, after the watchers and click listeners are in place, so a countdown resumed
        // by the presenter can update the send button.
        presenter?.resumeCountdown()
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Passes the presenter's result straight to SetPswFragment. The cast requires this fragment to
     * sit inside FindPswFragment.
     */
    override fun onCheckResult(isLoginSetPsw: Boolean, userName: String, code: String) {
        (parentFragment as FindPswFragment).start(SetPswFragment.newInstance(isLoginSetPsw, userName, code))
    }

    override fun createPresenter(): FindPswPhonePresenter {
        return FindPswPhonePresenter(context!!)
    }

    /**
     * Submit is enabled only when both phone and code are non-empty. For example, a phone number
     * with an empty code keeps it disabled.
     */
    fun updateSubmitButton() {

        val phoneMpty = etPhone.text.isNotEmpty()
        val codeMpty = etPhoneValCode.text.isNotEmpty()
        btPhoneSure.isEnabled = phoneMpty and codeMpty
    }

    /**
     * When isSendVerifyCode is true, the enabled send label comes back. When it is false, the
     * label shows cutTime seconds left and the button stays disabled until the presenter reports
     * otherwise.
     */
    override fun onStatusChanged(isSendVerifyCode:Boolean, cutTime: Int) {
        if (isSendVerifyCode) {
            tvSendVerifyCode.text = getString(R.string.send_valid_code)
            tvSendVerifyCode.textColorResource = R.color.green_50AA00
            tvSendVerifyCode.setStrokeColor(ContextCompat.getColor(context!!, R.color.green_50AA00))
            tvSendVerifyCode.isEnabled = true
        } else {
            tvSendVerifyCode.text = getString(R.string.cut_down_second, cutTime)
            tvSendVerifyCode.textColorResource = R.color.standard_text_black_666666
            tvSendVerifyCode.setStrokeColor(ContextCompat.getColor(context!!,R.color.standard_dividing_gray_line))
            tvSendVerifyCode.isEnabled = false
        }
    }
}
