/*
 * Hosts one member screen in fragmentContainer and picks it when the view is created. With the
 * summary argument set it always loads MemberSummaryFragment. Otherwise it loads the screen for
 * the session's member status, where status "1" or "2" gives MemberAlreadyFragment and "3" or no
 * session gives MemberSummaryFragment. Any other status is logged and this fragment is popped.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import org.jetbrains.anko.support.v4.withArguments

class MemberStatusFragment : BaseBackFragment() {
    private val layoutId = R.layout.fragment_member_status

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Status bar handling is turned off before the base class creates the view.
        setStatusBarEnabled(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // arguments!! throws when the fragment was created without arguments, which newInstance
        // always supplies.
        val isSummary = arguments!!.getBoolean(ARG_IS_SUMMARY)
        if (isSummary) {
            loadRootFragment(R.id.fragmentContainer, MemberSummaryFragment.newInstance())//未开通
        } else {

            // A missing session, user info or member info falls back to "3", so it shows the
            // summary screen.
            when (UserUtils.getSessionInfo()?.userInfo?.member_info?.memStatus ?: "3") {
                "1" -> loadRootFragment(R.id.fragmentContainer, MemberAlreadyFragment.newInstance())//已开通
                "2" -> loadRootFragment(R.id.fragmentContainer, MemberAlreadyFragment.newInstance())//已开通
                "3" -> loadRootFragment(R.id.fragmentContainer, MemberSummaryFragment.newInstance())//未开通
                else -> {
                    Logger.e("未知的会员权限${UserUtils.getSessionInfo()?.userInfo?.member_info?.memStatus}")
                    // An unrecognised status closes this screen without loading a child.
                    pop()
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_IS_SUMMARY = "arg_is_summary"

        /**
         * The isMember value is stored under ARG_IS_SUMMARY, so true always loads the summary
         * screen, and the default false goes by membership status.
         */
        fun newInstance(isMember: Boolean = false): MemberStatusFragment {
            return MemberStatusFragment().withArguments(
                ARG_IS_SUMMARY to isMember
            )
        }
    }
}
