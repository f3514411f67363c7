/*
 * Shows a screen for entering a new password twice, then either resetting a forgotten password or
 * changing the current one. newInstance stores the account details and two mode flags.
 * onViewCreated reads the flags before initViews, because initViews uses them to decide whether to
 * show a skip button and which presenter call the submit button makes. Text watchers on both
 * fields show each eye button only when its field has text, and enable submit only when both
 * fields are filled. The eye buttons switch masking on and off. onPasswordReset handles the back
 * navigation shared by the skip button.
 */
package com.lorvovo.hsehome.mvp.fragment.account.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.account.contract.RegMarker
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.account.presenter.SetPswPresenter
import com.lorvovo.hsehome.toast.setOnClick
import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.textColor

/**
 * 设置密码界面
 */
class SetPswFragment : MvpBackFragment<RegMarker, SetPswPresenter>(), RegMarker {
    private val layoutId = R.layout.fragment_set_psw

    companion object {
        private val isPhoneKey = "isPhone"
        private val userNameKey = "userName"
        private val codeKey = "code"
        @JvmStatic
        fun newInstance(isPhone: Boolean, username: String, code: String, isLoginSetPsw:Boolean? = false,isFirstSetPsw:Boolean? = false): SetPswFragment {
            val fragment = SetPswFragment()
            return fragment.withArguments(
                    isPhoneKey to isPhone,
                    userNameKey to username,
                    codeKey to code,
                    "arg_is_login_set_psw" to isLoginSetPsw,
                    "arg_is_first_set_psw" to isFirstSetPsw)
        }
    }

    override fun createPresenter(): SetPswPresenter {
        // The presenter is built with the host activity held in _mActivity.
        return SetPswPresenter(_mActivity)
    }
    //密码显示隐藏状态
    private var newPswHidden = true
    private var againPswHidden = true

    /**
     * These stay false until onViewCreated copies them from the arguments, so initViews must run
     * after that step.
     */
    private var isLoginSetPsw = false
    private var isFirstSetPsw = false

    private fun initViews() {
        //返回
        val leftArrow = requireView().findViewById<ImageView>(R.id.leftArrow)
        leftArrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                pop()
            }
        })
        //标题
        val centerTitle = requireView().findViewById<TextView>(R.id.centerTitle)
        centerTitle.text = getString(R.string.set_psw)

        // These are nullable and are only used by the reset branch of the submit button, which
        // unwraps them with !!. Missing values throw there, not here.
        val isPhone = arguments?.getBoolean(isPhoneKey)
        val userName = arguments?.getString(userNameKey)
        val code = arguments?.getString(codeKey)

        // Only the login mode gets the skip action. It calls onPasswordReset directly and never
        // calls the presenter.
        if (isLoginSetPsw) {
            val rightTitle = requireView().findViewById<TextView>(R.id.rightTitle)
            rightTitle.text = getString(R.string.leapfrog)
            rightTitle.textColor = ContextCompat.getColor(rightTitle.context, R.color.standard_background_green)
            rightTitle.setOnClickListener {
                //登陆调用, 不设置密码，直接跳过
                onPasswordReset()
            }
            rightTitle.visibility = View.VISIBLE
        }

        //输入新密码
        val etNewPsw = requireView().findViewById<EditText>(R.id.etNewPsw)
        etNewPsw.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The !! throws if the text is null. A length above 0 shows the eye button, and 0,
                // as after clearing the field, hides it.
                val size = p0?.toString()?.length!!
                if (size > 0){
                    val ibHint = requireView().findViewById<ImageButton>(R.id.ibNewPswHint)
                    ibHint.visibility = View.VISIBLE
                }else{
                    val ibHint = requireView().findViewById<ImageButton>(R.id.ibNewPswHint)
                    ibHint.visibility = View.GONE
                }
                //两个密码都输入后就可以提交
                updateSubmitEnabled()
            }
        })
        val ibNewPswHint = requireView().findViewById<ImageButton>(R.id.ibNewPswHint)
        // The view and field are looked up again through requireView() on every tap instead of
        // reusing the captured references; the result is the same either way.
        ibNewPswHint.setOnClickListener {
            //控制显示隐藏状态
            if (newPswHidden){
               //显示状态
                requireView().findViewById<ImageButton>(R.id.ibNewPswHint).setImageResource(R.drawable.icon_inputeye_show)
                requireView().findViewById<EditText>(R.id.etNewPsw).transformationMethod = HideReturnsTransformationMethod.getInstance()
            }else{
                //隐藏状态
                requireView().findViewById<ImageButton>(R.id.ibNewPswHint).setImageResource(R.drawable.icon_inputeye_hint)
                requireView().findViewById<EditText>(R.id.etNewPsw).transformationMethod = PasswordTransformationMethod.getInstance()
            }
            newPswHidden = !newPswHidden
        }

        //再次输入新密码
        val etAgainPsw = requireView().findViewById<EditText>(R.id.etAgainPsw)
        etAgainPsw.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val size = p0?.toString()?.length!!
                if (size > 0){
                    val ibHint = requireView().findViewById<ImageButton>(R.id.ibAgainPswHint)
                    ibHint.visibility = View.VISIBLE
                }else{
                    val ibHint = requireView().findViewById<ImageButton>(R.id.ibAgainPswHint)
                    ibHint.visibility = View.GONE
                }
                //两个密码都输入后就可以提交
                updateSubmitEnabled()
            }
        })
        val ibAgainPswHint = requireView().findViewById<ImageButton>(R.id.ibAgainPswHint)
        ibAgainPswHint.setOnClickListener {
            //控制显示隐藏状态
            if (againPswHidden){
                //显示状态
                requireView().findViewById<ImageButton>(R.id.ibAgainPswHint).setImageResource(R.drawable.icon_inputeye_show)
                requireView().findViewById<EditText>(R.id.etAgainPsw).transformationMethod = HideReturnsTransformationMethod.getInstance()
            }else{
                //隐藏状态
                requireView().findViewById<ImageButton>(R.id.ibAgainPswHint).setImageResource(R.drawable.icon_inputeye_hint)
                requireView().findViewById<EditText>(R.id.etAgainPsw).transformationMethod = PasswordTransformationMethod.getInstance()
            }
            againPswHidden = !againPswHidden
        }
        //确定提交设置新密码按钮
        val btSure = requireView().findViewById<Button>(R.id.btSure)
        btSure.setOnClick(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // If either flag is true, the button changes the password using only the two
                // fields. Otherwise it resets the password with isPhone, userName and code from
                // the arguments. Both fields are trimmed here but not in updateSubmitEnabled, so a
                // field of only spaces enables the button and is sent as an empty string.
                if (isLoginSetPsw || isFirstSetPsw){
                    //修改密码方法
                    presenter?.changePassword(requireView().findViewById<EditText>(R.id.etNewPsw).text.toString().trim(),
                            requireView().findViewById<EditText>(R.id.etAgainPsw).text.toString().trim())
                }else{
                    //设置新密码方法
                    presenter?.resetPassword(isPhone!!, userName!!, code!!, requireView().findViewById<EditText>(R.id.etNewPsw).text.toString().trim(),
                            requireView().findViewById<EditText>(R.id.etAgainPsw).text.toString().trim())
                }
            }
        })
    }

    fun updateSubmitEnabled() {
        val btSure = requireView().findViewById<Button>(R.id.btSure)
        // Kotlin's infix and evaluates both sides. For example, "abc" and "" gives false, and
        // "abc" and "x" gives true.
        btSure.isEnabled = requireView().findViewById<EditText>(R.id.etNewPsw).text.isNotEmpty() and requireView().findViewById<EditText>(R.id.etAgainPsw).text.isNotEmpty()
    }

    /**
     * A password set or reset, or the skip from login: back to the login screen when it is still
     * open, otherwise to the page before this one.
     */
    fun onPasswordReset() {
        // The false argument keeps LoginFragment on the stack and pops only what lies above it.
        if (findFragment(LoginFragment::class.java) != null) popTo(LoginFragment::class.java, false) else pop()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing key reads as false, so a Bundle without the flags falls back to reset mode.
        arguments?.let {
            isLoginSetPsw = it.getBoolean("arg_is_login_set_psw",false)
            isFirstSetPsw = it.getBoolean("arg_is_first_set_psw",false)
        }
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
