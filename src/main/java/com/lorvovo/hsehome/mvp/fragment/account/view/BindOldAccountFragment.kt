/*
 * Lets the user bind an OAuth identity to an existing account by entering that account's user name
 * and password. newInstance stores the OAuth info and type in the fragment arguments.
 * onViewCreated wires the title, the back arrow, the clear and show-password buttons, and text
 * watchers that keep the confirm button in step with both fields. The confirm button sends the
 * trimmed fields and the stored arguments to BindOauthPresenter.bindOauth. The presenter answers
 * through RegResultView, and both answers return to RootFragment.
 */
package com.lorvovo.hsehome.mvp.fragment.account.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.account.presenter.BindOauthPresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.rootui.RootFragment
import com.lorvovo.hsehome.account.contract.RegResultView
import kotlinx.android.synthetic.main.fragment_bind_account_old.*

/**
 * 绑定旧账号
 */
class BindOldAccountFragment : MvpBackFragment<RegResultView, BindOauthPresenter>(), RegResultView {
    private val layoutId = R.layout.fragment_bind_account_old

    // Starts true, so the first tap on the eye button reveals the password; each tap flips it so
    // icon and masking stay paired.
    private var passwordHidden = true

    override fun getLayoutId(): Int = layoutId

    override fun initView(savedInstanceState: Bundle?) {}

    // The `context!!` throws if the fragment is not attached when the base class asks for its
    // presenter.
    override fun createPresenter(): BindOauthPresenter = BindOauthPresenter(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.bind_old_account_of_safehom)

        etUserName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button appears whenever the name has at least one character and is
                // removed from layout when it is empty.
                if (s?.toString()?.length!! > 0) {
                    ibDeleteUserName.visibility = View.VISIBLE
                } else {
                    ibDeleteUserName.visibility = View.GONE
                }
                // Both watchers call this after every edit, so the button reflects the latest
                // state of both fields.
                updateSureButton()
            }
        })

        etPsw.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.toString()?.length!! > 0) {
                    ibPswHint.visibility = View.VISIBLE
                } else {
                    ibPswHint.visibility = View.GONE
                }
                updateSureButton()
            }
        })

        ibDeleteUserName.setOnClickListener {
            etUserName.text.clear()
        }

        ibPswHint.setOnClickListener {
            if (passwordHidden) {
                ibPswHint.setImageResource(R.drawable.icon_inputeye_show)
                // Shows the password as plain text; the else branch restores masking and the
                // closed-eye icon.
                etPsw.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                ibPswHint.setImageResource(R.drawable.icon_inputeye_hint)
                etPsw.transformationMethod = PasswordTransformationMethod.getInstance()
            }

            passwordHidden = !passwordHidden
        }

        // If the presenter is null the tap does nothing.
        btSure.setOnClick {
            presenter?.let {
                // The enable check uses untrimmed text, so a field of only spaces still enables
                // the button and is sent here as an empty string.
                val userName = etUserName.text.toString().trim()
                val pwd = etPsw.text.toString().trim()

                // Without arguments, for example if the fragment was built without newInstance,
                // both values are null and are passed on as null.
                val oauthInfo = arguments?.getString(oauthInfoKey)
                val oauthType = arguments?.getString(oauthTypeKey)

                it.bindOauth(userName, pwd, oauthInfo, oauthType)
            }
        }
    }

    fun updateSureButton() {
        // The `and` infix does not short-circuit; both lengths are read, and the button is enabled
        // only when neither field is empty.
        btSure.isEnabled = etUserName.text.isNotEmpty() and etPsw.text.isNotEmpty()
    }

    // Success and failure take the same path back to RootFragment.
    override fun onRegSuccess() {
        popTo(RootFragment::class.java, false)
    }

    override fun onRegFailed() {
        popTo(RootFragment::class.java, false)
    }

    // The keys are private, so newInstance is the only way shown to fill the arguments this
    // fragment reads.
    companion object {
        private val oauthInfoKey = "arg_oauth_info"
        private val oauthTypeKey = "arg_oauth_type"

        @JvmStatic
        fun newInstance(oauthInfo: String?, oauthType: String?): BindOldAccountFragment {
            val fragment = BindOldAccountFragment()

            val args = Bundle()
            args.putString(oauthInfoKey, oauthInfo)
            args.putString(oauthTypeKey, oauthType)
            fragment.arguments = args

            return fragment
        }
    }
}
