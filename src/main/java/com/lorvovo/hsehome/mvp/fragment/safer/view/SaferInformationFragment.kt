/*
 * Picks which profile page to show, a person's or an organisation's, from the values that
 * newInstance stores in the fragment arguments. When the view is created, isPersonal decides
 * whether SaferPersonInformationFragment or SaferCompanyInformationFragment is loaded into
 * fl_container, and uid is passed along to it. The uid and isPersonal getters read the arguments
 * on every access, so newInstance must have been used to build the fragment.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import me.yokeyword.fragmentation.ISupportFragment

/**
 * @describe 企业或个人信息
 */
class SaferInformationFragment : BaseBackFragment() {


    override fun getLayoutId(): Int = R.layout.fragment_safer_information

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The status bar flag is turned off before the base class builds the view, so that the
        // base class sees it while inflating.
        setStatusBarEnabled(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isPersonal) {
            // A missing uid is sent on as the string "0" rather than null.
            loadChildFragment(SaferPersonInformationFragment.newInstance(uid ?: "0"))
        } else {
            loadChildFragment(SaferCompanyInformationFragment.newInstance(uid ?: "0"))
        }
    }

    /** Shows the person's or organisation's page in this screen's container. */
    private fun loadChildFragment(fragment: ISupportFragment) {
        // Restored fragments already hold their child in fl_container, so the child is loaded only
        // when the container is empty. Without this check, a second page would be stacked on top
        // after a configuration change.
        if (childFragmentManager.findFragmentById(R.id.fl_container) == null) loadRootFragment(R.id.fl_container, fragment)
    }

    companion object {

        private const val ARG_UID = "arg_uid"

        private const val ARG_IS_PERSONAL = "arg_is_personal"

        @JvmStatic
        fun newInstance(uid: String, isPerson: Boolean = true): SaferInformationFragment =
                SaferInformationFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_UID, uid)
                        putBoolean(ARG_IS_PERSONAL, isPerson)
                    }
                }
    }

    override fun releaseViews() {
    }

    val uid: String? get() = arguments?.getString(ARG_UID)

    /**
     * The !! throws if the fragment was made without arguments, unlike uid, which returns null in
     * that case.
     */
    val isPersonal: Boolean get() = arguments!!.getBoolean(ARG_IS_PERSONAL)
}
