/*
 * Runs the login screen, where three input modes (SMS code, password, ID card) share one login
 * button and share the rule that picks the mode from which container is visible. onViewCreated
 * sets pan soft-input mode, requests session info, reads the arguments, wires every widget and
 * subscribes to EventBus messages that carry WeChat and QQ OAuth results to the presenter.
 * Third-party login only starts after the user confirms a consent dialog. The presenter answers
 * through the SessionView callbacks, which mostly pop this fragment or start a follow-up fragment.
 * onDestroy handles the saved jump URL, restores resize soft-input mode and clears the QQ-login
 * flag.
 */
package com.lorvovo.hsehome.mvp.fragment.account.view

import android.content.Context
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.support.v4.withArguments
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.lorvovo.hsehome.MyApplication
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.account.contract.SessionView
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.base.PosterHandler
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionUserInfo
import com.lorvovo.hsehome.mvp.fragment.account.presenter.LoginPresenter
import com.lorvovo.hsehome.mvp.fragment.face.FaceCheckFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.*
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.CommomDialog
import kotlinx.android.synthetic.main.fragment_login.*
import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

@Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
class LoginFragment : MvpBackFragment<SessionView, LoginPresenter>(), SessionView {
    override fun getLayoutId(): Int = R.layout.fragment_login
    /**
     * Lazy, so the cast of the host to MainActivity only happens on first use, which is the first
     * QQ login.
     */
    private val mQQListener by lazy { (_mActivity as MainActivity).qqLoginListener }
    /**
     * Holds the single dialog opened by showConfirmDialog, so a later call can dismiss it if it is
     * still showing before opening a new one.
     */
    private var confirmDialog: CommomDialog? = null // 保存dialog引用
    /**
     * Flipped by every ibPswHint click. While true, the next click reveals the password; while
     * false, it masks it again.
     */
    private var passwordVisible = true
    /**
     * Filled from arg_jump_url in onViewCreated. onDestroy passes it to UserUtils.handleSchemeUrl
     * only when the user is logged in and the value is not empty.
     */
    private var jumpUrl = ""
    /**
     * The active mode is read from view visibility rather than kept in a field, so the visibility
     * changes in initViews decide which fields enable the button and which presenter call btLogin
     * makes.
     */
    private val isIdCardLoginVisible: Boolean
        get() = llIdCardLogin.visibility == View.VISIBLE
    private val isPswLoginVisible: Boolean
        get() = llPswLogin.visibility == View.VISIBLE

    companion object {
        /**
         * Stores the three values through Anko withArguments. Readers use getBoolean compared with
         * true, so a missing or null flag behaves as false.
         */
        @JvmStatic
        fun newInstance(jumpUrl: String = "",
                        isFirstOpen:Boolean?=false,
                        isGuestUserType:Boolean? = false) =
            LoginFragment().apply {
                withArguments(
                    "arg_jump_url" to jumpUrl,
                    "arg_is_first_open" to isFirstOpen,
                    "arg_is_guest_user_type" to isGuestUserType
                )
            }
    }

    /**
     * Uses the current top activity as context and shows no loading dialog. The result is handled
     * only by SessionInfoObserver below.
     */
    private fun requestSessionInfo() {
        RetrofitApis.getSessionInfo(SessionInfoObserver(AppHolder.getTopActivity(), false))
    }

    /**
     * Registers the subscription with disposables. It is called once from onViewCreated, after
     * initViews, because the 25001 branch touches tvCardLoginType.
     */
    private fun registerLoginEventListener() {
        EventBus.subscribe(EventMessage::class.java, disposables, object : EventBus.EventCallback<EventMessage>{
            override fun onError(throwable: Throwable?) {

            }

            override fun onEvent(eventMessage: EventMessage?) {
                when(eventMessage?.code){
                    // The event value is converted to a string and sent to the presenter as the
                    // OAuth code. Code 108 is paired with type "weixin" and code 109 with type
                    // "qq".
                    108 ->{
                        //微信登录
                        presenter?.loginByOauth("YOUR_WX_APP_ID", eventMessage!!.value.toString(), "weixin")
                    }
                    109 ->{
                        //qq登录
                        presenter?.loginByOauth("YOUR_QQ_APP_ID", eventMessage!!.value.toString(), "qq")
                    }
                    // Applies the same rule as the startup check in initViews: "2" hides the
                    // ID-card entry, "1" shows it, and any other value leaves it unchanged.
                    25001 ->{
                        //切换登录方式
                        when(AppSettings.identityLoginMode){
                            "2"->{
                                tvCardLoginType.visibility = View.GONE
                            }
                            "1"->{
                                tvCardLoginType.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        })
    }



    /**
     * Sets the header for guest or normal users, wires the mode switches, text watchers, protocol
     * links, login button and third-party buttons, then computes the first button state. Every
     * mode switch flips the same group of views (llVerifyLogin, llPswLogin, tvForgetPsw,
     * llUserProtocol, tvRegisterHint), hides llIdCardLogin and ends with updateLoginButtonState,
     * because the enabled rule depends on which container is visible.
     */
    private fun initViews() {
        //如果是游客类型，左上角返回按钮不显示
        if(arguments?.getBoolean("arg_is_guest_user_type") == true){
            ivLeftIcon.visibility = View.GONE
            tvGuestLoginType.visibility = View.VISIBLE
            llGuestTips.visibility = View.VISIBLE
        }else{
            ivLeftIcon.visibility = View.VISIBLE
            tvGuestLoginType.visibility = View.GONE
            llGuestTips.visibility = View.GONE
        }
        // 初始化控件点击事件
        ivLeftIcon.setOnClickListener {
            hideSoftInput()
            _mActivity.onBackPressed()
        }

        // The close icon is the only way out of ID-card mode. It restores the guest or normal
        // header and brings back the code or password layout.
        ivCloseIcon.setOnClickListener {
            hideSoftInput()
            ivCloseIcon.visibility = View.GONE
            llChangeLoginType.visibility = View.VISIBLE
            if(arguments?.getBoolean("arg_is_guest_user_type") == true){
                ivLeftIcon.visibility = View.GONE
                tvGuestLoginType.visibility = View.VISIBLE
                llGuestTips.visibility = View.VISIBLE
            }else{
                ivLeftIcon.visibility = View.VISIBLE
                tvGuestLoginType.visibility = View.GONE
                llGuestTips.visibility = View.GONE
            }
            // The switcher label shows the mode the user would switch to, so it doubles as state.
            // A label of login_by_password means code mode was active before ID-card mode, so code
            // mode is restored; any other label restores password mode.
            if(tvChangeLoginType.text==getString(R.string.login_by_password)){
                llVerifyLogin.visibility = View.VISIBLE
                llPswLogin.visibility = View.GONE
                tvForgetPsw.visibility = View.GONE
                tvChangeLoginType.text = getString(R.string.login_by_password)
                llUserProtocol.visibility = View.VISIBLE
                tvRegisterHint.text = getString(R.string.you_can_use_your_phone_number_to_login)
                tvRegisterHint.visibility = View.VISIBLE
            }else{
                llVerifyLogin.visibility = View.GONE
                llPswLogin.visibility = View.VISIBLE
                tvForgetPsw.visibility = View.VISIBLE
                tvChangeLoginType.text = getString(R.string.login_by_verify_code)
                llUserProtocol.visibility = View.GONE
                tvRegisterHint.visibility = View.GONE
            }
            // The ID-card mode changes the button text to verification, so each return path resets
            // it to the normal login text.
            btLogin.text = getString(R.string.login_space)
            llIdCardLogin.visibility = View.GONE
            updateLoginButtonState()
        }
        tvChangeLoginType.setOnClickListener {
            // Label-driven toggle. login_by_verify_code means password mode is showing, so the
            // code layout is shown and the label becomes login_by_password; otherwise the reverse
            // happens.
            if(tvChangeLoginType.text==getString(R.string.login_by_verify_code)){
                llVerifyLogin.visibility = View.VISIBLE
                llPswLogin.visibility = View.GONE
                tvForgetPsw.visibility = View.GONE
                tvChangeLoginType.text = getString(R.string.login_by_password)
                llUserProtocol.visibility = View.VISIBLE
                tvRegisterHint.text = getString(R.string.you_can_use_your_phone_number_to_login)
                tvRegisterHint.visibility = View.VISIBLE
            }else{
                llVerifyLogin.visibility = View.GONE
                llPswLogin.visibility = View.VISIBLE
                tvForgetPsw.visibility = View.VISIBLE
                tvChangeLoginType.text = getString(R.string.login_by_verify_code)
                llUserProtocol.visibility = View.GONE
                tvRegisterHint.visibility = View.GONE
            }
            btLogin.text = getString(R.string.login_space)
            llIdCardLogin.visibility = View.GONE
            updateLoginButtonState()
        }
        // The same toggle for the older switcher, but it is decided by isPswLoginVisible instead
        // of the label text, and it leaves tvRegisterHint's text unchanged.
        tvOldChangeLoginType.setOnClickListener {
            if(isPswLoginVisible){
                llVerifyLogin.visibility = View.VISIBLE
                llPswLogin.visibility = View.GONE
                tvForgetPsw.visibility = View.GONE
                tvOldChangeLoginType.text = getString(R.string.login_by_password)
                llUserProtocol.visibility = View.VISIBLE
                tvRegisterHint.visibility = View.VISIBLE
            }else{
                llVerifyLogin.visibility = View.GONE
                llPswLogin.visibility = View.VISIBLE
                tvForgetPsw.visibility = View.VISIBLE
                tvOldChangeLoginType.text = getString(R.string.login_by_verify_code)
                llUserProtocol.visibility = View.GONE
                tvRegisterHint.visibility = View.GONE
            }
            updateLoginButtonState()
            btLogin.text = getString(R.string.login_space)
            llIdCardLogin.visibility = View.GONE
        }
        // Guests leave the login screen simply by popping it.
        tvGuestLoginType.setOnClickListener {
            pop()
        }
        // Sets the initial visibility of the ID-card entry from AppSettings; event 25001 applies
        // the same rule later.
        when(AppSettings.identityLoginMode){
            "2"->{
                tvCardLoginType.visibility = View.GONE
            }
            "1"->{
                tvCardLoginType.visibility = View.VISIBLE
            }
        }
        // Hides both other input containers, the back arrow and the switcher, and shows the close
        // icon and the ID-card form. The button now reads as verification and is enabled only by
        // the name and ID-number fields.
        tvCardLoginType.setOnClickListener {
            ivLeftIcon.visibility = View.GONE
            ivCloseIcon.visibility = View.VISIBLE
            tvGuestLoginType.visibility = View.GONE
            llChangeLoginType.visibility = View.GONE
            tvRegisterHint.text = getString(R.string.input_id_card_info_verification)
            tvRegisterHint.visibility = View.VISIBLE
            llVerifyLogin.visibility = View.GONE
            llPswLogin.visibility = View.GONE
            llIdCardLogin.visibility = View.VISIBLE
            llUserProtocol.visibility = View.VISIBLE
            tvForgetPsw.visibility = View.GONE
            btLogin.text = getString(R.string.verification)
            llGuestTips.visibility = View.GONE
            updateLoginButtonState()
        }
        tvSendVerifyCode.setOnClickListener {
            // Sends the trimmed phone number; the presenter reports the resend countdown back
            // through onStatusChanged.
            presenter?.sendPhoneCode(etVerifyPhone.text.toString().trim())
        }
        // The enabled rule does not read cbAgree; agreement is checked when btLogin is clicked
        // instead.
        cbAgree.setOnCheckedChangeListener { _, _ ->
            updateLoginButtonState()
        }
        // A TextView only delivers ClickableSpan clicks once it has a LinkMovementMethod.
        tvUserProtocol.movementMethod = LinkMovementMethod.getInstance()
        // Both links open the in-app web view through a StartFragmentEvent, on the base host's
        // /help/user and /help/privacy-policy paths. updateDrawState only sets the colour and does
        // not call super, so the links are drawn without the default underline.
        tvUserProtocol.text = SpanUtils().apply {
            append("已阅读并同意")
            append("《安全家用户协议》")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val title = getString(R.string.user_protocol)
                        EventBus.post(StartFragmentEvent(MyWebViewFragment.newInstanceWithCert(title,Urls.BASE_WEB_HOST+"/help/user")))

                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#3A5477")
                    }
                })
            append("《安全家隐私政策》")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val title = getString(R.string.privacy_policy)
                        EventBus.post(StartFragmentEvent(MyWebViewFragment.newInstanceWithCert(title,Urls.BASE_WEB_HOST+"/help/privacy-policy")))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#3A5477")
                    }
                })
        }.create()

        etVerifyPhone.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // The clear button shows only while the phone field has text.
                if(charSequence?.toString()?.length!! > 0){
                    ibDeleteVerifyPhone.visibility = View.VISIBLE
                }else{
                    ibDeleteVerifyPhone.visibility = View.GONE
                }
                updateLoginButtonState()
            }

            override fun afterTextChanged(editable: Editable?) {

            }

        })

        etVerify.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // The code field has no clear button, so it only recomputes the button state.
                updateLoginButtonState()
            }

            override fun afterTextChanged(editable: Editable?) {

            }

        })
        ibDeleteVerifyPhone.setOnClickListener {
            etVerifyPhone.text.clear()
        }


        etUserName.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // The clear button for the user name follows the same rule as the phone field.
                if(charSequence?.toString()?.length!! > 0){
                    ibDeleteUserName.visibility = View.VISIBLE
                }else{
                    ibDeleteUserName.visibility = View.GONE
                }
                updateLoginButtonState()
            }

            override fun afterTextChanged(editable: Editable?) {

            }

        })

        etPsw.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // The eye toggle appears only while a password is entered.
                if(charSequence?.toString()?.length!! > 0){
                    ibPswHint.visibility = View.VISIBLE
                }else{
                    ibPswHint.visibility = View.GONE
                }
                updateLoginButtonState()
            }

            override fun afterTextChanged(editable: Editable?) {

            }

        })

        ibDeleteUserName.setOnClickListener {
            etUserName.text.clear()
        }
        ibPswHint.setOnClickListener {
            // HideReturnsTransformationMethod shows the plain text, and
            // PasswordTransformationMethod masks it again.
            if(passwordVisible){
                ibPswHint.setImageResource(R.drawable.icon_inputeye_show)
                etPsw.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }else{
                ibPswHint.setImageResource(R.drawable.icon_inputeye_hint)
                etPsw.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the text; an empty field gives position 0.
            etPsw.setSelection(etPsw.text?.length ?: 0)
            passwordVisible = !passwordVisible
        }
        etRealName.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // The ID-card fields have no extra controls and only recompute the button state.
                updateLoginButtonState()
            }

            override fun afterTextChanged(editable: Editable?) {

            }

        })

        etIdCardNumber.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                updateLoginButtonState()
            }

            override fun afterTextChanged(editable: Editable?) {

            }

        })

        tvForgetPsw.setOnClickListener {
            // Requires HHFE_ACC_FIND_PWD above 0. A missing permission object or field counts as 0
            // and shows the message toast.
            if((UserUtils.getUtkPermission()?.HHFE_ACC_FIND_PWD?:0)>0){
                start(FindPswFragment.newInstance())
            }else{
                showMessageToast()
            }
        }

        // The checks run in a fixed order: agreement, already logged in, permission gate, then the
        // call for the active mode.
        btLogin.setOnClick {
            // Agreement is required only when the password layout is hidden, which means code or
            // ID-card mode. In password mode with the box unchecked, the click still proceeds.
            if(!isPswLoginVisible && !cbAgree.isChecked){
                showToast("请勾选用户协议")
                return@setOnClick
            }
            // If the stored session already has a positive huid or companyId, no request is sent
            // and the screen simply pops.
            if((UserUtils.getSessionInfo()?.userInfo?.huid?:0) > 0 || (UserUtils.getSessionInfo()?.companyInfo?.companyId?:0) > 0){
               pop()
            }else{
                // All three modes are gated on HHFE_ACC_PWD_LOGIN. When it is 0 or absent, the
                // network-error toast is shown instead.
                if((UserUtils.getUtkPermission()?.HHFE_ACC_PWD_LOGIN?:0)>0){
                    // ID-card mode is checked first because it hides both other containers. The
                    // user name and password are sent untrimmed, unlike the other fields.
                    if(isIdCardLoginVisible){
                        val realName = etRealName.text.toString().trim()
                        val idCardNumber = etIdCardNumber.text.toString().trim()
                        presenter?.loginByIdCard(realName,idCardNumber)

                    } else if(isPswLoginVisible){
                        val userName = etUserName.text.toString()
                        val psw = etPsw.text.toString()
                        presenter?.loginByPassword(userName,psw)
                    }else{
                        val phone = etVerifyPhone.text.toString().trim()
                        val code = etVerify.text.toString().trim()
                        presenter?.verifyPhoneCode(phone, code)
                    }
                }else{
                    showToast("网络异常，请检查网络后重试")
                }
            }
        }
        ivWXLogin.setOnClickDelay(View.OnClickListener {
            // Requires HHFE_ACC_WEIXIN_LOGIN above 0. Even then, WeChat login only starts after
            // the consent dialog is confirmed.
            if((UserUtils.getUtkPermission()?.HHFE_ACC_WEIXIN_LOGIN?:0)>0){
                showAgreementDialog("wx")
            }else{
                showMessageToast()
            }
        })
        ivQQLogin.setOnClickDelay(View.OnClickListener {
            // The QQ path uses the same gate and dialog, with HHFE_ACC_QQ_LOGIN.
            if((UserUtils.getUtkPermission()?.HHFE_ACC_QQ_LOGIN?:0)>0){
                showAgreementDialog("qq")
            }else{
                showMessageToast()
            }
        })

        // Runs once after wiring, so the button matches the fields that are initially shown.
        updateLoginButtonState()
    }

    /**
     * Checks that the QQ package is installed, then marks the QQ login as running on MainActivity;
     * onDestroy clears that mark. The Tencent login is requested only when there is no valid
     * session, and its result goes to mQQListener.
     */
    private fun loginByQQ() {
        if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {
            showResToast(R.string.you_not_install_qq_app)
        } else {
            (_mActivity as MainActivity).isQqLoginRunning = true
            val mTencent = (_mActivity as MainActivity).tencent
            if (!mTencent.isSessionValid) {
                mTencent.login(_mActivity, "scope", mQQListener)
            }
        }
    }

    private fun loginByWeChat() {
        // Comparing with false means a null wxApi skips the toast and reaches the else branch,
        // where the safe call sends nothing.
        if(MyApplication.wxApi?.isWXAppInstalled == false){
            showResToast(R.string.you_not_install_wx_app)
        }else{
            // Requests the snsapi_userinfo scope with a fixed state value; this method does not
            // receive the response.
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "diandi_wx_login"
            MyApplication.wxApi?.sendReq(req)
        }
    }


    /**
     * Sets a white background on the decor view, builds the consent text and shows a CommomDialog.
     * On confirm it starts the login for "qq" or "wx"; cancelling, or any other type, does
     * nothing. The two links open in an external browser, unlike the in-app web view used for the
     * links on the login screen.
     */
    private fun showAgreementDialog(type:String) {
        _mActivity.window?.decorView?.background = ContextCompat.getDrawable(_mActivity, R.color.white)
        val builder = SpanUtils().apply {
            append("请您务必审慎阅读、充分理解“用户协议与隐私政策”各条款，包括但不限于为了向您提供即时通讯、内容分享等服务，")
            append("我们需要收集您的设备信息、操作日志等" +
                    "个人信息。您可以在“设置”中查看、变更、删除个人信息，" +
                    "并可在手机权限设置中管理您的授权。\n" +
                    "您可阅读")
            append("《安全家用户协议》")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) { openInBrowser(Urls.BASE_WEB_HOST+"/help/user") }
                    override fun updateDrawState(ds: TextPaint) { ds.color = Color.parseColor("#3A5477") }
                })
            append("与")
            append("《安全家隐私政策》")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) { openInBrowser(Urls.BASE_WEB_HOST+"/help/privacy-policy") }
                    override fun updateDrawState(ds: TextPaint) { ds.color = Color.parseColor("#3A5477") }
                })
            append("了解详细信息。如您同意，请点击“已阅读并同意”开始接受我们的服务。")
        }.create()
        CommomDialog(_mActivity,false,  CommomDialog.OnCloseListener { dialog, confirm ->
            if(confirm){
                when(type){
                    "qq"->{
                        showResToast(R.string.go_qq_login)
                        loginByQQ()
                    }
                    "wx"->{
                        showResToast(R.string.go_wx_login)
                        loginByWeChat()
                    }
                }
            }
        }).setSpan(builder)
            .setTitle("第三方登录用户协议与隐私政策")
            .setPositiveButton("已阅读并同意")
            .setNegativeButton("取消")
            .setContentGravity(Gravity.START)
            .show()
    }

    /**
     * First tries a VIEW intent with an explicit text/html type. If that start throws, for example
     * when no activity matches the type, it retries with a plain VIEW intent; an exception from
     * the retry is not caught here.
     */
    private fun openInBrowser(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(Uri.parse(url), "text/html")
            }
            startActivity(intent)
        } catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /**
     * Slides this fragment in and out vertically instead of using the default animation.
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultVerticalAnimator()
    }

    /**
     * Shows the server's face-check description, or empty text, in a dialog titled "禁止登录" with
     * only a positive button, because the null negative text hides the other button. Confirming
     * does nothing more.
     */
    override fun onUserInfoLoaded(sessionUserInfo: SessionUserInfo?) {
        showConfirmDialog(getString(R.string.know),sessionUserInfo?.userFaceCheckGlobaDesc?:"", object : ConfirmListener {
            override fun onConfirm() {}
        },null,"禁止登录")
    }

    override fun onSessionExpired() {
        // triggerFaceCheck returns false when it does not handle the check, and then face
        // recognition is triggered instead. The same pattern appears in setLoginEnabled and
        // onDestroy.
        if(!UserUtils.triggerFaceCheck(FaceCheckFragment.FaceCheckType.TYPE_LOGIN)){
            UserUtils.triggerFaceRecognition()
        }
        pop()
    }

    override fun createPresenter(): LoginPresenter {
        // Requires the fragment to be attached, or the !! throws.
        return LoginPresenter(context!!)
    }

    /**
     * true replaces this fragment with SetPswFragment through startWithPop; false shows the
     * success toast and pops. Both paths run the face-check fallback first.
     */
    override fun setLoginEnabled(redirectToSetPsw: Boolean) {
        if(redirectToSetPsw){
            if(!UserUtils.triggerFaceCheck(FaceCheckFragment.FaceCheckType.TYPE_LOGIN)){
                UserUtils.triggerFaceRecognition()
            }
            startWithPop(SetPswFragment.newInstance(false, "", "", true))
        }else{
            showResToast(R.string.login_suc)
            if(!UserUtils.triggerFaceCheck(FaceCheckFragment.FaceCheckType.TYPE_LOGIN)){
                UserUtils.triggerFaceRecognition()
            }
            pop()
        }
    }

    /**
     * Only the two fields of the visible mode matter. For example, in password mode a user name
     * "a" with an empty password leaves the button disabled, whatever the code fields hold.
     */
    fun updateLoginButtonState() {
        if(isIdCardLoginVisible){
            btLogin.isEnabled = etRealName.text.isNotEmpty() && etIdCardNumber.text.isNotEmpty()
        }else{
            btLogin.isEnabled = if(isPswLoginVisible){
                etUserName.text.isNotEmpty() && etPsw.text.isNotEmpty()
            }else{
                etVerifyPhone.text.isNotEmpty() && etVerify.text.isNotEmpty()
            }
        }
    }



    /**
     * Skips everything once detached and builds the dialog on the UI thread. In landscape it first
     * calls onBackPressed. Any previous dialog that is still showing is dismissed before the new
     * one replaces the reference. A null or empty title or negative text hides that part through
     * the hint setters.
     */
    fun showConfirmDialog(positiveText: String? = null, desStr: String, listener: ConfirmListener, negativeText: String? = null, title: String? = null) {
        if (!isDetached) {
            requireActivity().runOnUiThread {
                if (isLandscape()) {
                    activity?.onBackPressed()
                }
                if (confirmDialog != null && confirmDialog!!.isShowing) {
                    confirmDialog!!.dismiss()
                }
                confirmDialog = CommomDialog(_mActivity,CommomDialog.OnCloseListener{ _, confirm ->
                    if (confirm) {
                        listener.onConfirm()
                    } else {
                        listener.onCancel()
                    }
                }).setContent(desStr).setPositiveButton(positiveText).setNegativeButton(negativeText?:"").setTitle(title?:"")
                    .setTitleHint(title.isNullOrEmpty()).setNegativeButtonHint(negativeText.isNullOrEmpty())
                confirmDialog?.show()
            }
        }
    }

    override fun saveAccount(oauthString: String, type: String) {
        // Logs the OAuth string, and opens the account-binding screen only while this fragment is
        // not hidden.
        Logger.d(oauthString)
        if (!isHidden) {
            start(BindAccountFragment.newInstance(oauthString, type))
        }
    }

    // 倒计时中禁用获取验证码按钮，结束后恢复
    override fun onStatusChanged(finished: Boolean, seconds: Int) {
        // seconds fills the cut_down_second format, for example a remaining count of 60. While
        // counting, the text and stroke are grey and the button is disabled; when finished, they
        // return to green.
        if (!finished) {
            tvSendVerifyCode.text = getString(R.string.cut_down_second, seconds)
            tvSendVerifyCode.textColorResource = R.color.standard_text_black_666666
            tvSendVerifyCode.setStrokeColor(ContextCompat.getColor(context!!, R.color.standard_dividing_gray_line))
            tvSendVerifyCode.isEnabled = false
        } else {
            tvSendVerifyCode.text = getString(R.string.get_verify_code)
            tvSendVerifyCode.textColorResource = R.color.green_50AA00
            tvSendVerifyCode.setStrokeColor(ContextCompat.getColor(context!!, R.color.green_50AA00))
            tvSendVerifyCode.isEnabled = true
        }
    }

    /**
     * Left empty because all setup happens in onViewCreated.
     */
    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onDestroy() {
        // When not logged in, pops any MyWebViewFragment found on the stack, such as the protocol
        // pages opened from here. When logged in, a non-empty jumpUrl is handled 200 ms later
        // through PosterHandler.
        if (!AppSettings.utkLoggedIn) {
            val fragment = findFragment(MyWebViewFragment::class.java)
            fragment?.pop()
        }else if(jumpUrl.isNotEmpty()){
            PosterHandler.instance.postDelayed({ UserUtils.handleSchemeUrl(jumpUrl) }, 200)
        }
        // After super runs, it restores resize soft-input mode (onViewCreated switched to pan),
        // clears the QQ-running flag and runs the face-check fallback once more.
        super.onDestroy()
        _mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        (_mActivity as MainActivity).isQqLoginRunning = false
        if(!UserUtils.triggerFaceCheck(FaceCheckFragment.FaceCheckType.TYPE_LOGIN)){
            UserUtils.triggerFaceRecognition()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Writes sp_first_open_app as false once the view opened with the first-open argument is
        // torn down.
        if(arguments?.getBoolean("arg_is_first_open") == true){
            SpUtils.putBoolean(context, "sp_first_open_app", false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pan mode is set before the views are wired, and onDestroy undoes it. initViews must run
        // before registerLoginEventListener because the event handler touches its views.
        _mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        requestSessionInfo()
        jumpUrl = arguments?.getString("arg_jump_url")?:""
        initViews()
        registerLoginEventListener()
        Logger.e(AppSettings.statusBarHeight.toString())
    }

    /**
     * onCancel has an empty default, so callers only need to implement onConfirm.
     */
    interface ConfirmListener {
        fun onConfirm()
        fun onCancel() {}
    }

    /**
     * A nested class, not an inner one, so it keeps no reference to the fragment. It saves the
     * session only when the result code is zero and data is present.
     */
    class SessionInfoObserver(context: Context?, showDialog: Boolean) : MyObserver<BaseResult<SessionInfoBean>>(context, showDialog) {
        override fun next(sessionInfoBeanBaseResult: BaseResult<SessionInfoBean>) {
            if (sessionInfoBeanBaseResult.codeIsZero()) {
                sessionInfoBeanBaseResult.data?.let {
                    UserUtils.updateSessionInfo(it)
                }
            }
        }

        override fun error(e: Throwable) {

        }
    }
}
