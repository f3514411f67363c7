package com.lorvovo.hsehome.mvp.fragment.safer.view

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.MyInfoBasicView
import com.lorvovo.hsehome.view.MyInfoLevelView
import kotlinx.android.synthetic.main.fragment_my_information.*

/**
 * Written from its callers (the my tab's avatar, PersonalCertificationInfoFragment, the links
 * /member/home/set-information?type=person and /member/attestation/simple): the signed-in person's
 * own information page, drawn from the session's user info with MyInfoLevelView (avatar, level and
 * the way to the next one) and MyInfoBasicView (basic data, editable).
 */
class MyInformationFragment : BaseBackFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): MyInformationFragment {
            return MyInformationFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_information

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        centerTitle.text = getString(R.string.my_information)
        leftArrow.setOnClickListener { pop() }
        showUserInfo()
        // 106 follows every session update, e.g. after the basic data were edited
        EventBus.subscribe(Any::class.java, getDisposables(), object : EventBus.EventCallback<Any> {
            override fun onEvent(event: Any?) {
                if (event == 106) showUserInfo()
            }

            override fun onError(e: Throwable?) {
            }
        })
        UserUtils.refreshSessionInfo()
    }

    private fun showUserInfo() {
        val userInfo = UserUtils.getSessionInfo()?.userInfo
        llContainer ?: return
        llContainer.removeAllViews()
        MyInfoLevelView(requireContext()).setLevel(userInfo)?.let { llContainer.addView(it) }
        MyInfoBasicView(requireContext()).setData(userInfo, true)?.let { llContainer.addView(it) }
    }
}
