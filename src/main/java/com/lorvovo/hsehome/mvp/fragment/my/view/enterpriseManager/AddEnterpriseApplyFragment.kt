/*
 * Shows one company-join application, identified by the "arg_id" argument, and lets a manager
 * approve or reject it. onViewCreated wires the title bar and the two action buttons, then asks
 * CompanyUpdatePresenter to load the invitation. The presenter answers through showInvitation,
 * which fills the profile fields and, for a finished application, swaps the action row for a
 * result button. Approve and reject go back through the presenter to showStatusChange, which sets
 * an OK fragment result and then either opens the new member's detail page or shows the rejected
 * state. Every call reads the id from arguments again, so the fragment has to be created through
 * newInstance.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.CompanyUpdateView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyUpdateBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InvitationInfo
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.CompanyUpdatePresenter
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.view.MyKeyValueView
import de.hdodenhof.circleimageview.CircleImageView

class AddEnterpriseApplyFragment : MvpBackFragment<CompanyUpdateView, CompanyUpdatePresenter>(), CompanyUpdateView {
    companion object {
        @JvmStatic
        fun newInstance(id: Int) =
            AddEnterpriseApplyFragment().apply {
                arguments = Bundle().apply {
                    putInt("arg_id", id)
                }
            }
    }

    private val layoutId = R.layout.fragment_my_add_enterprise_apply
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Left empty; setup happens in onViewCreated, because initViews uses requireView, which needs
     * the inflated view.
     */
    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun createPresenter(): CompanyUpdatePresenter {
        return CompanyUpdatePresenter(context!!)
    }

    /**
     * Both action buttons check the member-joining permission from UserUtils before calling the
     * presenter, and show a toast and return instead when that check fails.
     */
    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }

        val centerTitle = requireView().findViewById<TextView>(R.id.centerTitle)
        centerTitle.text = getString(R.string.add_enterprise_apply)


        requireView().findViewById<TextView>(R.id.tvRefusal).setOnClickListener {
            val sessionInfo = UserUtils.getUtkPermission()
            if (sessionInfo?.HHFE_CPYMRG_CPY_MEMBER_JOINING_OP ?: 0 <= 0) {
                showMessageToast()
                return@setOnClickListener
            }
            getPresenter()!!
                .rejectUpdate(arguments!!.getInt("arg_id"))
        }
        requireView().findViewById<TextView>(R.id.tvStudy).setOnClickListener {
            val sessionInfo = UserUtils.getUtkPermission()
            if (sessionInfo?.HHFE_CPYMRG_CPY_MEMBER_JOINING_OP ?: 0 <= 0) {
                showMessageToast()
                return@setOnClickListener
            }
            getPresenter()!!
                .approveUpdate(arguments!!.getInt("arg_id"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are wired before the load starts, so the buttons work as soon as data arrives.
        initViews()
        getPresenter()!!
            .loadInvitation(arguments!!.getInt("arg_id"))
    }

    override fun showInvitation(info: InvitationInfo) {
        requireView().findViewById<CircleImageView>(R.id.tvHead).loadOss(info.avatarPicUrl)
        requireView().findViewById<TextView>(R.id.tvName).text = info.showname
        requireView().findViewById<TextView>(R.id.tvCompany).text = info.companyName
        requireView().findViewById<TextView>(R.id.tvDepartment).text =
            getString(R.string.department_s, info.submitDepartmentName)
        requireView().findViewById<TextView>(R.id.tvJobs).text =
            getString(R.string.jobs_s, info.submitPositionName)
        requireView().findViewById<MyKeyValueView>(R.id.mkvvRealName)
            .setRightText(info.realname)
        requireView().findViewById<MyKeyValueView>(R.id.mkvvShowName)
            .setRightText(info.showname)
        requireView().findViewById<MyKeyValueView>(R.id.mkvvJobNum)
            .setRightText(info.gasfStaffNumber)
        // For "0" or any unlisted value, the gender field keeps whatever the layout shows.
        when (info.gender) {
            "0" -> {
            }
            "1" -> requireView().findViewById<MyKeyValueView>(R.id.mkvvGender)
                .setRightText("男")
            "2" -> requireView().findViewById<MyKeyValueView>(R.id.mkvvGender)
                .setRightText("女")
        }
        requireView().findViewById<MyKeyValueView>(R.id.mkkvPhoneNum)
            .setRightText(info.bindingMobile)

        // Only statuses 2, 3 and 4 hide llOption. Any other status leaves the approve and reject
        // buttons visible.
        when (info.gafCheckStatus) {
            "2" ->//同意
            {
                requireView().findViewById<LinearLayout>(R.id.llOption).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btResult).apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.already_agree)
                }
            }
            "3" ->//拒绝
            {
                requireView().findViewById<LinearLayout>(R.id.llOption).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btResult).apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.rejected)
                }
            }
            "4" ->//取消
            {
                requireView().findViewById<LinearLayout>(R.id.llOption).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btResult).apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.cancelled_application)
                }
            }
        }
    }

    override fun showStatusChange(isApprove: Boolean, bean: CompanyUpdateBean?) {
        // The OK result is set before branching, so the previous screen gets RESULT_OK after both
        // approve and reject.
        setFragmentResult(Activity.RESULT_OK, Bundle())
        if (isApprove) {
            val sessionInfo = UserUtils.getSessionInfo()
            val companyInfo = sessionInfo?.myCompanyInfo
            // Needs the session's company id to be present and to parse as Int; a null employeeId
            // from the bean is passed as an empty string.
            start(
                PeopleDetailsFragment.newInstance(
                    bean?.employeeId ?: "",
                    companyInfo?.companyId!!.toInt(),
                    0
                )
            )
        } else {
            // Matches showInvitation's "3" branch, so a rejection made here looks the same as one
            // loaded later.
            requireView().findViewById<LinearLayout>(R.id.llOption).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btResult).apply {
                visibility = View.VISIBLE
                text = getString(R.string.rejected)
            }
        }
    }
}
