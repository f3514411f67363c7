/*
 * Handles the email step of password recovery: the user enters an email address, asks for a reset
 * code, types the code and confirms. FindPswEmailPresenter calls back through RegCheckView.
 * onStatusChanged switches the send button between a disabled countdown look and an enabled green
 * look. onCheckResult opens SetPswFragment in the parent FindPswFragment. initListeners runs from
 * onViewCreated and ends by asking the presenter to resume any running countdown.
 */
package com.lorvovo.hsehome.mvp.fragment.account.view

import android.os.Bundle
import org.jetbrains.anko.textColorResource
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.account.presenter.FindPswEmailPresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.account.contract.RegCheckView
import kotlinx.android.synthetic.main.fragment_find_psw_email.*

/**
 * 找回密码(邮箱)
 */
class FindPswEmailFragment : MvpBackFragment<RegCheckView, FindPswEmailPresenter>(), RegCheckView {

    private val layoutId = R.layout.fragment_find_psw_email

    override fun getLayoutId(): Int = layoutId

    override fun initView(savedInstanceState: Bundle?) {}

    // The `context!!` throws if the fragment is not attached when the presenter is created.
    override fun createPresenter(): FindPswEmailPresenter = FindPswEmailPresenter(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListeners()
    }

    private fun initListeners() {
        etEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The delete button is shown while the email field has text and removed from
                // layout when it is empty.
                if (s?.toString()?.length!! > 0) {
                    ibDeleteEmail.visibility = View.VISIBLE
                } else {
                    ibDeleteEmail.visibility = View.GONE
                }

                updateSureButton()
            }
        })

        etEmailValCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // The code field has no delete button, so its watcher only recomputes the confirm
            // button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSureButton()
            }
        })

        ibDeleteEmail.setOnClickListener { etEmail.text.clear() }

        tvSendVerifyCode.setOnClick {
            // Sends the trimmed email. With a null presenter the tap does nothing.
            presenter?.sendResetCode(etEmail.text.toString().trim())
        }

        btEmailSure.setOnClick {
            presenter?.verifyEmailCode(
                etEmail.text.toString().trim(),
                etEmailValCode.text.toString().trim()
            )
        }

        // This runs after every view and listener is set up, so a resumed countdown can update
        // tvSendVerifyCode right away.
        presenter?.resumeCountdown()
    }

    /**
     * 开启修改密码页面
     */
    override fun onCheckResult(isPhone: Boolean, userName: String, code: String) {
        (parentFragment as FindPswFragment).start(
            SetPswFragment.newInstance(isPhone, userName, code)
        )
    }

    /**
     * 倒计时期间禁用发送验证码按钮
     */
    override fun onStatusChanged(canResend: Boolean, seconds: Int) {
        // For example, canResend false with seconds 42 formats cut_down_second with 42, turns the
        // text and stroke gray, and disables the button.
        if (!canResend) {
            tvSendVerifyCode.text = getString(R.string.cut_down_second, seconds)
            tvSendVerifyCode.textColorResource = R.color.standard_text_black_666666
            tvSendVerifyCode.setStrokeColor(ContextCompat.getColor(context!!, R.color.standard_dividing_gray_line))
            tvSendVerifyCode.isEnabled = false
        } else {
            // When a resend is allowed, the default label, green text, green stroke and
            // clickability are restored together.
            tvSendVerifyCode.text = getString(R.string.send_valid_code)
            tvSendVerifyCode.textColorResource = R.color.green_50AA00
            tvSendVerifyCode.setStrokeColor(ContextCompat.getColor(context!!, R.color.green_50AA00))
            tvSendVerifyCode.isEnabled = true
        }
    }

    fun updateSureButton() {
        // Checks untrimmed text with a non-short-circuit `and`; confirm is enabled only when both
        // the email and the code fields are non-empty.
        btEmailSure.isEnabled = etEmail.text.isNotEmpty() and etEmailValCode.text.isNotEmpty()
    }

    // Takes no arguments; everything the fragment needs is typed in by the user.
    companion object {
        @JvmStatic
        fun newInstance(): FindPswEmailFragment = FindPswEmailFragment()
    }
}
