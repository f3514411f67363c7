/*
 * Shows an explanation before identity verification begins. The confirm button posts a
 * StartFragmentEvent holding a new PersonalIdentityCertFragment, so whichever subscriber handles
 * that event opens the certification screen. The back arrow and the cancel button only pop this
 * screen.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_personal_identity_explain.*

class PersonalIdentityExplainFragment:BaseBackFragment(){
    companion object {
        @JvmStatic
        fun newInstance(): PersonalIdentityExplainFragment {
            return PersonalIdentityExplainFragment()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        setOnClick(leftArrow) {
            pop()
        }
        centerTitle.text = "身份认证说明"
        setOnClick(tvKnow) {
            // This screen is not popped here, so it stays on the back stack under the
            // certification screen.
            EventBus.post(StartFragmentEvent(PersonalIdentityCertFragment.newInstance()))
        }
        setOnClick(tvCancel) {
            pop()
        }
    }

    override fun getLayoutId(): Int = run {
        R.layout.fragment_personal_identity_explain
    }
}
