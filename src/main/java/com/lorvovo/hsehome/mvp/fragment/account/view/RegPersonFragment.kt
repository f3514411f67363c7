/*
 * Runs the personal registration form: it watches the nickname, phone, verification code and
 * password fields and the agreement checkbox, and enables the Next button only when all are filled
 * and ticked. The "send code" link and the Next button hand trimmed field values to
 * RegPersonPresenter, which reports back through the LoadingView callbacks. onStatusChanged
 * switches the send-code link between a disabled countdown look and an enabled green look.
 * hideLoading opens the parent BindRegistFragment's verify step. Registration also reads the OAuth
 * type and info from that parent, so the fragment must be hosted inside BindRegistFragment.
 */
package com.lorvovo.hsehome.mvp.fragment.account.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.account.contract.LoadingView
import com.lorvovo.hsehome.mvp.fragment.account.presenter.RegPersonPresenter
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.EventBus
import org.jetbrains.anko.textColorResource

class RegPersonFragment:MvpFragment<LoadingView,RegPersonPresenter>(),LoadingView,TextWatcher{

    companion object RegPersonFragmentFactory {
        @JvmStatic
        fun create():RegPersonFragment{
            return RegPersonFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_person_regist
    /**
     * Despite its name, true means the password is currently masked. The next eye-button click
     * reveals it and sets this to false, and the click after that masks it again.
     */
    private var passwordVisible: Boolean=true

    override fun createPresenter(): RegPersonPresenter {
        // Requires the fragment to be attached; context!! throws if the presenter is created
        // before attachment.
        return RegPersonPresenter(context!!)
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun releaseViews() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are bound on every view creation, so each new view gets its own watchers and
        // click handlers.
        bindListeners()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Called on lazy init so an already running send-code countdown can be shown again when
        // the page becomes visible.
        presenter?.restoreCountdown()
    }

    /**
     * Re-reads every field on each call instead of caching state. For example, nickname, phone,
     * code and password filled but the box unticked gives false && ... = false, so Next stays
     * disabled.
     */
    private fun updateNextButtonState() {
        val nextBtn = view!!.findViewById<Button>(R.id.btNext)

        val name = view!!.findViewById<EditText>(R.id.etUserNick).text.length > 0
        val phone = view!!.findViewById<EditText>(R.id.etPhone).text.length > 0
        val code = view!!.findViewById<EditText>(R.id.etPhoneValCode).text.length > 0
        val pwd = view!!.findViewById<EditText>(R.id.etPsw).text.length > 0
        val checked = view!!.findViewById<CheckBox>(R.id.cbAgree).isChecked

        nextBtn.isEnabled = name && phone && code && pwd && checked
    }

    private fun bindListeners() {
        // 输入监听
        view!!.findViewById<EditText>(R.id.etUserNick).addTextChangedListener(this)
        view!!.findViewById<EditText>(R.id.etPhone).addTextChangedListener(this)
        view!!.findViewById<EditText>(R.id.etPhoneValCode).addTextChangedListener(this)

        // The password field gets its own watcher because, besides recomputing Next, it shows the
        // eye button only while the field is non-empty.
        view!!.findViewById<EditText>(R.id.etPsw).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s?.toString()?.length!! > 0) {
                    view!!.findViewById<ImageButton>(R.id.ibPswHint).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<ImageButton>(R.id.ibPswHint).visibility = View.GONE
                }
                updateNextButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // 密码显示/隐藏
        view!!.findViewById<ImageButton>(R.id.ibPswHint).setOnClickListener {
            // HideReturnsTransformationMethod shows the plain text, and
            // PasswordTransformationMethod masks it again; the icon is swapped to match each
            // state.
            if (passwordVisible) {
                view!!.findViewById<ImageButton>(R.id.ibPswHint).setImageResource(R.drawable.icon_inputeye_show)
                view!!.findViewById<EditText>(R.id.etPsw).transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                view!!.findViewById<ImageButton>(R.id.ibPswHint).setImageResource(R.drawable.icon_inputeye_hint)
                view!!.findViewById<EditText>(R.id.etPsw).transformationMethod = PasswordTransformationMethod.getInstance()
            }
            passwordVisible = !passwordVisible
        }

        // checkbox
        view!!.findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {

            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                updateNextButtonState()
            }
        })

        // The phone number is trimmed before the code request; any checks on it are left to the
        // presenter.
        view!!.findViewById<SuperTextView>(R.id.tvSendVerifyCode).setOnClickListener {
            //get验证码
            presenter?.requestCode(
                view!!.findViewById<EditText>(R.id.etPhone).text.toString().trim()
            )
        }

        // 下一步按钮
        view!!.findViewById<Button>(R.id.btNext).setOnClick {
            // Elvis binds tighter than <=, so a missing permission object or field counts as 0;
            // any value of 0 or less shows a toast and aborts before the presenter is called.
            if(UserUtils.getUtkPermission()?.HHFE_ACC_USER_REG?:0 <= 0){
                showMessageToast()
                return@setOnClick
            }
            // All text fields are trimmed, and the invitation code may be empty. The two casts
            // throw if the parent fragment is not a BindRegistFragment.
            presenter?.register(
                view!!.findViewById<EditText>(R.id.etUserNick).text.toString().trim(),
                view!!.findViewById<EditText>(R.id.etPhone).text.toString().trim(),
                view!!.findViewById<EditText>(R.id.etPhoneValCode).text.toString().trim(),
                view!!.findViewById<EditText>(R.id.etPsw).text.toString().trim(),
                view!!.findViewById<EditText>(R.id.etInvitationCode).text.toString().trim(),
                (parentFragment as BindRegistFragment).getOauthType(),
                (parentFragment as BindRegistFragment).getOauthInfo()
            )
        }

        view!!.findViewById<TextView>(R.id.tvUserProtocol).setOnClickListener {
            // Opens the user protocol page in a web view fragment by posting a StartFragmentEvent,
            // built from the shared web host plus /help/user.
            EventBus.post(StartFragmentEvent(MyWebViewFragment.FACTORY.newInstanceWithCert(
                getString(R.string.user_protocol),"${Urls.BASE_WEB_HOST}/help/user")))
        }
    }

    /**
     * Shared callback for nickname, phone and code edits.
     */
    override fun afterTextChanged(s: Editable?) {
        updateNextButtonState()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * canSend false shows the remaining seconds through the cut_down_second format string, greys
     * out the text and stroke, and disables the link. canSend true restores the send_valid_code
     * text, the green styling and clicks.
     */
    override fun onStatusChanged(canSend: Boolean, remainingTime: Int) {
        if(!canSend){
            view!!.findViewById<SuperTextView>(R.id.tvSendVerifyCode).text = getString(R.string.cut_down_second,
                remainingTime)
            view!!.findViewById<SuperTextView>(R.id.tvSendVerifyCode).textColorResource = R.color.standard_text_black_666666
            view!!.findViewById<SuperTextView>(R.id.tvSendVerifyCode).setStrokeColor(ContextCompat.getColor(context!!,
                R.color.standard_dividing_gray_line
            ))
            view!!.findViewById<SuperTextView>(R.id.tvSendVerifyCode).setEnabled(false)
        }else{
            view!!.findViewById<SuperTextView>(R.id.tvSendVerifyCode).text = getString(R.string.send_valid_code)
            view!!.findViewById<SuperTextView>(R.id.tvSendVerifyCode).textColorResource = R.color.green_50AA00
            view!!.findViewById<SuperTextView>(R.id.tvSendVerifyCode).setStrokeColor(ContextCompat.getColor(context!!,R.color.green_50AA00))
            view!!.findViewById<SuperTextView>(R.id.tvSendVerifyCode).setEnabled(true)
        }
    }

    /**
     * Only acts when hosted in BindRegistFragment. It posts openVerifyFragment on the activity's
     * decor view with a 500 ms delay instead of switching at once.
     */
    override fun hideLoading() {
        if(parentFragment is BindRegistFragment){
            _mActivity.window.decorView.postDelayed({
                (parentFragment as BindRegistFragment).openVerifyFragment()
            }, 500)
        }
    }

}
