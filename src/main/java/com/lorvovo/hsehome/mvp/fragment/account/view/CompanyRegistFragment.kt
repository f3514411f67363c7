/*
 * Collects a company registration form (nickname, phone, SMS code, password and invitation code)
 * and hands it to RegisterPresenter. Listeners are bound in onViewCreated. The fragment itself
 * watches three text fields, while the password field has its own watcher that also shows or hides
 * the eye toggle. Every field edit or agreement-box change reruns updateNextButton. The presenter
 * reports back through ProgressView: showProgressState drives the send-code button's countdown,
 * and hideProgress tells the parent BindRegistFragment to open its verify page.
 */
package com.lorvovo.hsehome.mvp.fragment.account.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.account.contract.ProgressView
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.mvp.fragment.account.presenter.RegisterPresenter
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_company_regist.*
import org.jetbrains.anko.textColorResource

class CompanyRegistFragment : MvpFragment<ProgressView, RegisterPresenter>(),
        TextWatcher,
        ProgressView {

    /**
     * Shared by the nickname, phone and code fields, so any edit to them re-evaluates the Next
     * button.
     */
    override fun afterTextChanged(s: Editable?) {
        updateNextButton()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun getLayoutId(): Int = R.layout.fragment_company_regist

    companion object {
        @JvmStatic
        fun create(): CompanyRegistFragment {
            return CompanyRegistFragment()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun releaseViews() {
    }

    /**
     * Reaches the synthetic view properties, so it must run after the view exists; onViewCreated
     * calls it.
     */
    private fun bindListeners() {
        etUserNick.addTextChangedListener(this)
        etPhone.addTextChangedListener(this)
        etPhoneValCode.addTextChangedListener(this)
        etPsw.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s?.toString()?.length!! > 0) {
                    ibPswHint.visibility = View.VISIBLE
                } else {
                    ibPswHint.visibility = View.GONE
                }
                updateNextButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The flag records what the next tap does. While it is true, a tap shows the password as
        // plain text with the show icon, then flips the flag to false. Starting from true, the
        // first tap reveals the password and the second hides it again.
        ibPswHint.setOnClickListener {
            if (isPasswordVisible) {
                ibPswHint.setImageResource(R.drawable.icon_inputeye_show)
                etPsw.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                ibPswHint.setImageResource(R.drawable.icon_inputeye_hint)
                etPsw.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            isPasswordVisible = !isPasswordVisible
        }
        cbAgree.setOnCheckedChangeListener { _, _ ->
            updateNextButton()
        }
        tvSendVerifyCode.setOnClickListener {
            presenter?.sendSmsCode(etPhone.text.toString().trim())
        }
        btNext.setOnClickListener {
            // When this permission condition holds, a toast is shown and nothing is sent to the
            // presenter.
            if (UserUtils.getUtkPermission()?.HHFE_ACC_CPY_REG ?: 0 <= 0) {
                showMessageToast()
                return@setOnClickListener
            }
            // All text is trimmed before sending. Both casts assume this fragment sits inside
            // BindRegistFragment and throw ClassCastException otherwise.
            presenter?.register(etUserNick.text.toString().trim(),
                    etPhone.text.toString().trim(),
                    etPhoneValCode.text.toString().trim(),
                    etPsw.text.toString().trim(),
                    etInvitationCode.text.toString().trim(),
                    (parentFragment as BindRegistFragment).getOauthType(),
                    (parentFragment as BindRegistFragment).getOauthInfo()
            )
        }
        tvUserProtocol.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                EventBus.post(StartFragmentEvent(MyWebViewFragment.newInstanceWithCert("", Urls.BASE_WEB_HOST + "/help/user")))
            }
        })
    }

    /**
     * Runs after onViewCreated, so the listeners are bound and the views exist when the countdown
     * is checked.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter?.checkCountdown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * When isCanSend is true, the green, enabled send label comes back. When it is false, the
     * label shows the seconds in progress in grey and the button is disabled, so no code can be
     * requested mid-countdown.
     */
    override fun showProgressState(isCanSend: Boolean, progress: Int) {
        if (isCanSend) {
            tvSendVerifyCode.text = getString(R.string.send_valid_code)
            tvSendVerifyCode.textColorResource = R.color.green_50AA00
            tvSendVerifyCode.setStrokeColor(ContextCompat.getColor(context!!, R.color.green_50AA00))
            tvSendVerifyCode.isEnabled = true
        } else {
            tvSendVerifyCode.text = getString(R.string.cut_down_second, progress)
            tvSendVerifyCode.textColorResource = R.color.standard_text_black_666666
            tvSendVerifyCode.setStrokeColor(ContextCompat.getColor(context!!,R.color.standard_dividing_gray_line))

            tvSendVerifyCode.isEnabled = false
        }
    }

    override fun hideProgress() {
        // Does nothing under any other parent. The call is posted on the activity's decor view, so
        // it runs on the main thread 500 ms later.
        if (parentFragment is BindRegistFragment) {
            // Let the parent switch to the verify page after a short delay
            _mActivity.window.decorView.postDelayed({ (parentFragment as BindRegistFragment).openVerifyFragment() }, 500)
        }
    }

    private var isPasswordVisible = true

    override fun createPresenter(): RegisterPresenter {
        return RegisterPresenter(_mActivity)
    }

    /**
     * Next is enabled only when nickname, phone, code and password are all non-empty and the box
     * is checked. The invitation code is not checked, so it may stay blank. For example, four
     * filled fields with the box unchecked keep Next disabled.
     */
    private fun updateNextButton() {
        val userNickEmpty = etUserNick.text.isNotEmpty()
        val phoneEmpty = etPhone.text.isNotEmpty()
        val phoneValCodeEmpty = etPhoneValCode.text.isNotEmpty()
        val pswEmpty = etPsw.text.isNotEmpty()
        val isAgree = cbAgree.isChecked
        val isEnable = userNickEmpty and phoneEmpty and phoneValCodeEmpty and pswEmpty and isAgree
        btNext.isEnabled = isEnable
    }
}
