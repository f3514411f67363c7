/*
 * Shows either login inputs or a red-packet panel, chosen by AppSettings.utkLoggedIn, and passes
 * login and claim taps to a RedPacketLoginPresenter. onViewCreated hides the inputs and records
 * the flag, and onActivityCreated then calls updateLoginLayout to reveal the correct panel. After
 * a login succeeds, the presenter calls onLoginSuccess, which runs the same layout check again and
 * may start a claim. Each claim outcome opens a popup, and dismissing it pops this fragment.
 */
package com.lorvovo.hsehome.mvp.fragment.redpacket.view

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.mvp.login.presenter.LoginFragment
import com.lorvovo.hsehome.mvp.login.presenter.LoginPresenter
import com.lorvovo.hsehome.mvp.fragment.account.view.BindRegistFragment
import com.lorvovo.hsehome.mvp.fragment.redpacket.presenter.RedPacketLoginPresenter
import com.lorvovo.hsehome.view.pop.PopGetRedPacketSuc
import com.lorvovo.hsehome.view.pop.PopHadGetRedPacketOnce
import kotlinx.android.synthetic.main.fragment_red_login.*
import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator
import razerdp.basepopup.BasePopupWindow.OnDismissListener

class RedPacketLoginFragment : LoginFragment() {
    /**
     * True when the screen opened already logged in, so the panel appears without an automatic
     * claim; false lets a later login here claim at once.
     */
    private var autoGetRedPacket: Boolean = false
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultVerticalAnimator()
    }

    override fun showRedPacketSuccess(money: String) {
        // money carries the gift name the presenter passes through.
        val pop = PopGetRedPacketSuc(context!!, money)
        pop.setOnDismissListener(object : OnDismissListener() {
            override fun onDismiss() {
                // The qualified receiver makes the dismissal close this fragment after the success
                // popup goes away.
                this@RedPacketLoginFragment.pop()
            }
        })
        pop.showPopupWindow()
    }

    override fun showRedPacketAlreadyGot() {
        PopHadGetRedPacketOnce(context!!).apply {
            setOnDismissListener(object :OnDismissListener(){
                override fun onDismiss() {
                    pop()
                }

            })
        }.showPopupWindow()
    }

    override fun onLoginSuccess() {
        // The panel appears only if utkLoggedIn is true at this point; otherwise the inputs stay
        // visible.
        updateLoginLayout()
    }

    private fun updateLoginLayout() {
        // With utkLoggedIn set the red-packet panel replaces the login inputs. Otherwise only the login
        // inputs show.
        if (AppSettings.utkLoggedIn) {
            llGetRedPacket.visibility = View.VISIBLE
            llLoginInput.visibility = View.GONE
            // The click goes through requestRedPacket, just like a user tap. onViewCreated sets
            // autoGetRedPacket to utkLoggedIn, so this runs only when that flag is false.
            if (!autoGetRedPacket) {
                viewGetRedPacket.performClick()
            }
        } else {
            llGetRedPacket.visibility = View.GONE
            llLoginInput.visibility = View.VISIBLE
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // INVISIBLE keeps the inputs hidden but in the layout until onActivityCreated decides
        // which panel to show.
        llLoginInput.visibility = View.INVISIBLE
        // Opened logged out, this stores false; a later successful login with the flag now true
        // makes updateLoginLayout click the claim view.
        autoGetRedPacket = AppSettings.utkLoggedIn
        tvQuickReg.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        ivClose.setOnClickListener {
            pop()
        }

        // Moves the close button down by the status bar height.
        ivClose.translationY = getStatusBarHeight().toFloat()

        ivLogin.setOnClickListener {
            // Both fields are trimmed; if the presenter is null, the tap does nothing.
            presenter?.login(
                etAccount.text.toString().trim(),
                etPsw.text.toString().trim()
            )
        }

        tvQuickReg.setOnClickListener {
            val title = getString(R.string.register)
            start(BindRegistFragment.newInstance(title, "", "", true))
        }

        viewGetRedPacket.setOnClickListener {
            requestRedPacket()
        }
    }

    private fun requestRedPacket() {
        presenter?.getRedPacket()
    }

    private val layout: Int by lazy { R.layout.fragment_red_login }

    override fun getLayoutId(): Int {
        return layout
    }

    override fun createPresenter(): LoginPresenter {
        // context!! throws if the fragment is not attached when the presenter is created.
        return RedPacketLoginPresenter(context!!)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so the stored flag and the view references are already set.
        updateLoginLayout()
    }

    companion object {
        @JvmStatic
        fun newInstance(): RedPacketLoginFragment {
            return RedPacketLoginFragment()
        }
    }

}
