/*
 * Shows the user's current masked phone number from the session and offers a button to begin
 * changing it. The back arrow pops this fragment. The send button only opens
 * UpdatePhoneCurCodeFragment, which decides for itself whether to send a new code or resume the
 * running countdown.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.toast.setOnClick

class UpdatePhoneCurNumberFragment : BaseBackFragment(){

    companion object Factory {
        @JvmStatic
        fun newInstance(): UpdatePhoneCurNumberFragment {
            return UpdatePhoneCurNumberFragment()
        }
    }

    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_set_update_phone_curr_number }
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.centerTitle).text =
            getString(R.string.change_phone_number)
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick { pop() }
        requireView().findViewById<TextView>(R.id.tvCurPhoneNumber).text =
            "当前手机号：${UserUtils.getSessionInfo()?.userInfo?.bindingMobileShow}"

        // No request is made here, because the code fragment's view setup sends the code or
        // continues the 60-second wait.
        requireView().findViewById<TextView>(R.id.tvSendCode).setOnClick {
            start(UpdatePhoneCurCodeFragment.newInstance())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
