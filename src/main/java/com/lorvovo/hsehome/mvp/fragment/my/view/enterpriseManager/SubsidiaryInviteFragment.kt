/*
 * Shows one subsidiary-company invitation or application and lets the company answer it while it
 * is still unprocessed. onViewCreated reads the arguments written by newInstance, picks the title
 * and description by the apply flag and asks the presenter to load the invite. The presenter's
 * answer arrives in showInviteInfo, which sets logo, name, certification badge and the one status
 * panel to show. Button taps send an action code through updateInvite, and showInviteMessage then
 * swaps the unprocessed panel for the green or gray one.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.InviteView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InviteInfo
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.InvitePresenter
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_enterprise_message.*

class SubsidiaryInviteFragment : MvpBackFragment<InviteView, InvitePresenter>(), InviteView {

    companion object {
        @JvmStatic
        fun newInstance(comeFrom: Int, isApply: Boolean): SubsidiaryInviteFragment {
            val fragment = SubsidiaryInviteFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("apply", isApply)
                // comeFrom is stored under the same key that onViewCreated reads back as the
                // invite id, so the two keys must stay equal.
                putInt("", comeFrom)
            }
            return fragment
        }
    }

    // These codes match gafCheckStatus values 2 (approved) and 3 (rejected); updateInvite receives
    // them and showInviteMessage compares against them.
    private val rejectAction = "3"
    private val approveAction = "2"

    override fun onPause() {
        super.onPause()
        // The else branch of showInviteInfo hides shimmerLayout, so in that case there is no
        // animation to stop here.
        if (shimmerLayout.visibility == View.VISIBLE) {
            shimmerLayout.stopShimmerAnimation()
        }
    }

    override fun createPresenter(): InvitePresenter {
        return InvitePresenter(context!!)
    }

    override fun showInviteInfo(b: InviteInfo) {
//        1=未处理 2=公司同意 3=公司拒绝
        if (!b.referVerifyCode.isNullOrEmpty()) {
            when (b.referVerifyCode) {
                "REAL" -> {
                    ivCertified.setImageDrawable(
                        ContextCompat.getDrawable(context!!, R.drawable.company_enterprise_attest)
                    )
                }
                "" -> {
                    ivCertified.setImageDrawable(
                        ContextCompat.getDrawable(context!!, R.drawable.company_agency_attest)
                    )
                    shimmerLayout.startShimmerAnimation()
                }
                else -> {
                    shimmerLayout.visibility = View.GONE
                }

            }
        }
        ivHead.loadOss(b.referCompanyLogoUrl)

        tvName.text = b.referCompanyName
        // Only status "1" wires the two buttons, so taps can send an action only while the invite
        // is unprocessed.
        when (b.gafCheckStatus) {
            "1" -> {
                llUnprocessed.visibility = View.VISIBLE
                button.setOnClickListener {
                    presenter!!.updateInvite(b.gafId, rejectAction)
                }
                button1.setOnClickListener {
                    presenter!!.updateInvite(b.gafId, approveAction)
                }
            }
            "2" -> {
                llGreen.visibility = View.VISIBLE
            }
            "3" -> {
                llGray.visibility = View.VISIBLE
                btGray.text = getString(R.string.rejected)
            }
            "4" -> {
                // Status "4" shows the gray panel but keeps the layout's own button text.
                llGray.visibility = View.VISIBLE
            }
            else -> Logger.e("${b.gafCheckStatus}")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_enterprise_message
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        leftArrow.setOnClickListener {
            pop()
        }
        // The arguments!! call throws if the fragment was not created through newInstance.
        val isApply = arguments!!.getBoolean("apply")
        // getInt gives 0 when the key is absent, so the id sent to the presenter becomes "0".
        val inviteId = arguments!!.getInt("").toString()

        centerTitle.text = if (isApply) {
            getString(R.string.apply_become_child_enterprise)
        } else {
            getString(R.string.invite_become_child_enterprise)
        }
        tvPeopleNum.text = if (isApply) {
            getString(R.string.apply_become_child_enterprise_des)
        } else {
            getString(R.string.invite_become_head_office_des)
        }
        tvPeopleNum.setTextColor(ContextCompat.getColor(context!!, R.color.yellow_FCE900))

        presenter!!.loadInviteInfo(inviteId)
    }

    override fun showInviteMessage(action: String) {
        if (action == approveAction) {
            llUnprocessed.visibility = View.GONE
            llGreen.visibility = View.VISIBLE
            // Only approval refreshes the session, since that is the action that can change the
            // company's session info.
            UserUtils.fetchSessionInfo(InviteSessionCallback())
        } else if (action == rejectAction) {
            llUnprocessed.visibility = View.GONE
            llGray.visibility = View.VISIBLE
            btGray.text = getString(R.string.rejected)
        } else {
            Logger.e("${action}")
        }
    }

    class InviteSessionCallback : UserUtils.SessionInfoCallback {
        override fun onResult(isSuccess: Boolean, sessionInfo: SessionInfoBean?) {
            // Event 7002 is posted whether or not the session fetch succeeded.
            EventBus.post(7002)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
