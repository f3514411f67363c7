/*
 * Acts as a router with no content of its own. Once its view exists, it starts one certification
 * screen chosen from its two arguments, the user type and AppSettings.userContentStrictMode. The
 * expert flag takes precedence over the verify code. With neither, the choice depends on the
 * lastOvrId of the session's real-name verification record. Build it with newInstance, which
 * stores the flag and code under the keys that onViewCreated reads back.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.root.view.NewMyFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.MyInformationFragment
import org.jetbrains.anko.support.v4.withArguments

class PersonalCertificationInfoFragment : BaseBackFragment() {

    @get:JvmName("layoutIdValue")
    private val layoutId by lazy {
        R.layout.fragment_set_personal_certification_info
    }
    /**
     * Defaults to empty, so the UINFO_CHANGE comparison simply fails when no code was passed.
     */
    private var verifyCode = ""

    companion object {
        @JvmStatic
        fun newInstance(isExpert: Boolean? = false, verifyCode: String? = null) =
            PersonalCertificationInfoFragment().withArguments("arg_is_expert" to isExpert, "arg_verify_code" to verifyCode)
    }

    // Opens the certification screen that matches the passed arguments and the user's state
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle or a null code both become an empty string.
        verifyCode = arguments?.getString("arg_verify_code") ?: ""
        // With no arguments the safe call yields null, which is not true, so the expert branch is
        // skipped.
        if (arguments?.getBoolean("arg_is_expert", false) == true) {
            // For a personal expert, mode "2" opens the new cert screen without arguments; any
            // other mode opens MyInformationFragment. Example: flag true, type PERSONAL_EXPERT,
            // mode "1" leads to MyInformationFragment.
            if (NewMyFragment.getUserType() == NewMyFragment.UserType.PERSONAL_EXPERT) {
                if (AppSettings.userContentStrictMode != "2") {
                    start(MyInformationFragment.newInstance())
                }else{
                    start(PersonalExpertCertNewFragment.newInstance())
                }
            } else {
                if (AppSettings.userContentStrictMode != "2") {
                    start(PersonalExpertCertFragment.newInstance())
                }else{
                    start(PersonalExpertCertNewFragment.newInstance(true))
                }
            }
        } else if(verifyCode == "UINFO_CHANGE"){
            if (AppSettings.userContentStrictMode != "2") {
                start(MyInformationFragment.newInstance())
            }else{
                start(PersonalExpertCertNewFragment.newInstance())
            }
        } else {
            // If the session, user info, verify list or REALNAME is null, no screen is started at
            // all.
            UserUtils.getSessionInfo()?.userInfo?.verifyList?.REALNAME?.apply {
                // A lastOvrId of 0 opens the explanation screen; any other value opens the detail
                // screen.
                if (lastOvrId == 0) {
                    start(PersonalIdentityExplainFragment.newInstance())
                } else {
                    start(PersonalIdentityCertDetailFragment.newInstance())
                }

            }
        }

    }

    /**
     * Left empty because all routing happens in onViewCreated.
     */
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int = layoutId
}
