/*
 * Shows one enterprise invitation and lets the user accept or reject it. The invitation id comes
 * from the arguments bundle under "arg_id", which newInstance fills. When the view is created, the
 * click listeners are wired and the presenter is asked for the invitation. The presenter answers
 * through showInvitationInfo and the result comes back through showInvitationLoading; both switch
 * the screen to the same result state.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.InvitationView
import com.lorvovo.hsehome.mvp.fragment.my.bean.InvitationInfo
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.InvitationPresenter
import com.lorvovo.hsehome.view.ComNoTitleDialog
import kotlinx.android.synthetic.main.fragment_my_enterprise_invite.*
import kotlin.jvm.JvmStatic

class EnterpriseInviteFragment : MvpBackFragment<InvitationView, InvitationPresenter>(), InvitationView {
    override fun getLayoutId(): Int = R.layout.fragment_my_enterprise_invite

    /**
     * Both branches hide the option row and show the result button, with accepted text for true
     * and rejected text for false, so once a result is shown nothing in this fragment brings the
     * options back.
     */
    private fun showInviteResult(inviteResult: Boolean) {
        if (inviteResult) {
            llOption.visibility = View.GONE
            btResult.apply {
                visibility = View.VISIBLE
                text = getString(R.string.already_agree)
            }
        } else {
            llOption.visibility = View.GONE
            btResult.apply {
                visibility = View.VISIBLE
                text = getString(R.string.rejected)
            }
        }
    }

    private fun setupViews() {
        leftArrow.setOnClickListener { pop() }

        centerTitle.text = getString(R.string.enterprise_invite)

        tvRefusal.setOnClickListener {
            // Reject and accept both send the id stored by newInstance; arguments!! throws if the
            // fragment was built without it.
            presenter!!.rejectInvitation(arguments!!.getInt("arg_id"))
        }

        tvStudy.setOnClickListener {
            presenter!!.acceptInvitation(arguments!!.getInt("arg_id"))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // This runs after super.onViewCreated, so the synthetic view references used by setupViews
        // and by the later presenter callbacks already exist.
        presenter!!.loadInvitationInfo(arguments!!.getInt("arg_id"))
    }

    override fun createPresenter() = InvitationPresenter(context!!)

    /**
     * Receives the accept or reject outcome: true shows the accepted state plus a dialog whose
     * button listener does nothing, and false only shows the rejected state.
     */
    override fun showInvitationLoading(inviteResult: Boolean) {
        showInviteResult(inviteResult)
        if (inviteResult) {
            ComNoTitleDialog(context!!, "您已成功加入该企业，可以在“我的-我的企业”查看企业信息。") { _, _ -> }.apply {
                setPositiveButton("知道了")
                setNegativeButtonHint(true)
                show()
            }
        }
    }

    override fun showInvitationInfo(data: InvitationInfo) {
        tvName.text = data.companyName
        tvDepartment.text = getString(R.string.department_s, data.submitDepartmentName)
        tvJobs.text = getString(R.string.jobs_s, data.submitPositionName)
        // Status "2" shows the accepted state and "3" the rejected state; any other value leaves
        // the option row visible so the user can still answer.
        data.gafCheckStatus.apply {
            when(this){
                "2" -> {
                    showInviteResult(true)
                }
                "3" -> {
                    showInviteResult(false)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(id: Int) =
            EnterpriseInviteFragment().apply {
                arguments = Bundle().apply {
                    putInt("arg_id", id)
                }
            }
    }
}
