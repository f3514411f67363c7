/*
 * Shows the signed-in user's company page: logo, name, headcount, admin identity and certification
 * state, plus entries to head office, subsidiaries, departments, positions, associated companies
 * and certification. All of it is filled by bindCompanyInfo from UserUtils session and permission
 * data. Which rows appear depends on ManageFragment.userType, companyType and permission counters,
 * and a missing counter counts as zero. onViewCreated binds once and subscribes to the event bus,
 * which rebinds on two event values. Navigation goes through start on this fragment or by posting
 * a StartFragmentEvent.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.account.bean.MyCompanyInfo
import com.lorvovo.hsehome.mvp.fragment.manage.view.ManageFragment
import com.lorvovo.hsehome.mvp.fragment.manage.view.ManageFragment.UserType
import com.lorvovo.hsehome.mvp.fragment.my.view.set.AgencyStateFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.CertifiedStatusFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.EnterpriseCertifiedFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.TissueAttestFragment
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.ShimmerLayout
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.fragment_my_enterprise.*
import org.jetbrains.anko.imageResource

class EnterpriseManagerFragment : BaseBackFragment() {
    override fun getLayoutId(): Int =
        R.layout.fragment_my_enterprise


    /**
     * Stops the shimmer while the page is paused; onResume restarts it under the same rule
     * bindCompanyInfo uses, where only COMPANY_HSE animates.
     */
    override fun onPause() {
        super.onPause()
        val shimmerLayout = requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout)
        shimmerLayout.stopShimmerAnimation()
    }

    override fun onResume() {
        super.onResume()
        val shimmerLayout = requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout)
        // An INVISIBLE shimmer (the else branch of bindCompanyInfo) is never restarted, even if
        // the user type changed.
        if (shimmerLayout.visibility == View.VISIBLE) {
            if (ManageFragment.userType == UserType.COMPANY_HSE) {
                shimmerLayout.startShimmerAnimation()
            }
        }
        // The page reads session data only inside bindCompanyInfo, so refreshed data appears only
        // after a rebind triggered by a subscribed event.
        UserUtils.refreshSessionInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            this.pop()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.company_manager)
        bindCompanyInfo()
        subscribeEvents()
    }

    /**
     * This method may run several times. Each run calls setOnClickListener again, which replaces
     * the earlier listeners with ones that capture the new myCompanyInfo. Visibility is reset by
     * the companyType branch before the permission checks below, and those checks only hide views,
     * so they must stay after it.
     */
    private fun bindCompanyInfo() {
        val sessionInfo = UserUtils.getSessionInfo()
        val myCompanyInfo = sessionInfo?.myCompanyInfo
        // Without company info nothing can be shown, so the fragment leaves the back stack and
        // returns before any view is touched.
        if (myCompanyInfo == null) {
            this.pop()
            return
        }
        // An empty logo URL leaves whatever image the layout already shows.
        if (myCompanyInfo.companyLogoUrl.isNotEmpty()) {
            val ivHead = requireView().findViewById<CircleImageView>(R.id.ivHead)
            ivHead.loadHeadIconOss(myCompanyInfo.companyLogoUrl)
        }


        // The user type picks the certification badge. COMPANY_REAL shows the enterprise badge,
        // COMPANY_HSE shows the agency badge and starts the shimmer, and other types make it
        // INVISIBLE, which keeps its layout space.
        when (ManageFragment.userType) {
            UserType.COMPANY_REAL -> {
                shimmerLayout.visibility = View.VISIBLE
                ivCertified.imageResource = R.drawable.company_enterprise_attest
            }
            UserType.COMPANY_HSE -> {
                shimmerLayout.visibility = View.VISIBLE
                ivCertified.imageResource = R.drawable.company_agency_attest
                shimmerLayout.startShimmerAnimation()
            }
            else -> {
                shimmerLayout.visibility = View.INVISIBLE
            }
        }

        val tvName = requireView().findViewById<TextView>(R.id.tvName)
        tvName.text = myCompanyInfo.companyName
        val tvPeopleNum = requireView().findViewById<TextView>(R.id.tvPeopleNum)
        tvPeopleNum.text = getString(R.string.people_num_s, myCompanyInfo.employeeNum.toString())


        // For normal_company the add-head-office button normally shows. An application with
        // applyId > 0 and applySubType "1" shows the applied head office instead, for example
        // applyId 7 with subtype "1". A child_company shows its top company and drops the
        // subsidiary row with GONE. Unknown types leave the views as they were.
        when (myCompanyInfo.companyType) {
            "normal_company" -> {
                tvAddHead.visibility = View.VISIBLE
                tvSubsidiaryManage.visibility = View.VISIBLE
                group.visibility = View.INVISIBLE
                if (myCompanyInfo.applyId > 0 && myCompanyInfo.applySubType == "1") {
                    tvAddHead.visibility = View.INVISIBLE
                    group.visibility = View.VISIBLE
                    civHeadParent.loadOss(myCompanyInfo.applyCompanyLogoUrl)
                    tvHeadParent.text = myCompanyInfo.applyCompanyName
                }
            }
            "child_company" -> {
                group.visibility = View.VISIBLE
                civHeadParent.loadOss(myCompanyInfo.topCompanyLogoUrl)
                tvHeadParent.text = myCompanyInfo.topCompanyName
                tvAddHead.visibility = View.INVISIBLE
                tvSubsidiaryManage.visibility = View.GONE

            }
            "top_company" -> {
                tvAddHead.visibility = View.INVISIBLE
                tvSubsidiaryManage.visibility = View.VISIBLE
                group.visibility = View.INVISIBLE
            }
        }

        val userInfo = UserUtils.getUtkPermission()
        val content = SpannableString(getString(R.string.add_head_office))
        // Underlines characters 0 to 4 of add_head_office, so that string needs at least five
        // characters or setSpan throws.
        content.setSpan(UnderlineSpan(), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvAddHead.text = content
        // A plain COMPANY user is asked to certify first. Otherwise applySubType "3" only shows a
        // toast, and any other value opens the company search with argument 2.
        tvAddHead.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ManageFragment.userType == UserType.COMPANY) {
                    showCertificationDialog()
                } else {
                    if (myCompanyInfo.applySubType == "3") {
                        showToast(getString(R.string.you_already_invite_company))
                    } else {
                        this@EnterpriseManagerFragment.start(EnterpriseSearchFragment.newInstance(2))
                    }
                }
            }
        })
        // The head-office logo and name open the same detail page, using the myCompanyInfo
        // captured by this bind.
        civHeadParent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openCompanyDetail(myCompanyInfo)
            }
        })
        tvHeadParent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openCompanyDetail(myCompanyInfo)
            }
        })
        val sessionBean = UserUtils.getSessionInfo()
        // Shows the admin identity and only the first department name. A null or empty department
        // list gives an empty name.
        sessionBean?.tokenInfo?.adminInfo?.let {
            val adminInfo = it
            tvManagerIdentity.text = "管理身份：${adminInfo.adminIdentityStr}"
            val departmentName = if (adminInfo.departmentFullNames.isNullOrEmpty()) {
                ""
            } else {
                adminInfo.departmentFullNames[0]
            }
            tvManagerDepartment.text = "管理部门：$departmentName"
        }
        tvQR.setOnClickListener { view ->
            start(EnterpriseQRCodeFragment.create())
        }
        // Hides the add button without the being-child permission, overriding the companyType
        // branch above.
        if ((userInfo?.HHFE_CPYMRG_CPY_BEING_CHILD_IN ?: 0) <= 0) {
            tvAddHead.visibility = View.INVISIBLE
        }

        // subsidiary management needs child and zone view rights, a zone and no department admin role
        if ((userInfo?.HHFE_CPYMRG_CPY_CHILD_VIEW ?: 0) <= 0 || ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_ZONE_VIEW
                ?: 0) <= 0
                    || !((UserUtils.getSessionInfo()?.myCompanyInfo?.zoneId?.toInt() ?: 0) > 0 && !UserUtils.hasDepartmentAdminRole()))
        ) {
            // Example: CHILD_VIEW 1, ZONE_VIEW 1, zoneId "5" and no department admin role keep the
            // row. zoneId "0" or a null company info hides it. A non-numeric zoneId makes toInt
            // throw.
            tvSubsidiaryManage.visibility = View.GONE
            viewSubsidiaryManage.visibility = View.GONE
        }

        // Each row below is hidden together with its paired view when its view permission is zero
        // or absent.
        if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_STRUCTURE_VIEW ?: 0) <= 0) {
            tvDepartmentManage.visibility = View.GONE
            viewDepartmentManage.visibility = View.GONE
        }

        if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_STATION_VIEW ?: 0) <= 0) {
            tvJobsManage.visibility = View.GONE
            viewJobsManage.visibility = View.GONE
        }

        if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_REALATED_VIEW ?: 0) <= 0) {
            tvAssociation.visibility = View.GONE
            viewAssociation.visibility = View.GONE
        }

        // companyId is narrowed to Int for the subsidiary list.
        tvSubsidiaryManage.setOnClickListener {
            this.start(SubsidiaryListFragment.newInstance(myCompanyInfo.companyId.toInt()))
        }
        // Department and position pages are opened by posting events rather than by start.
        // Department receives companyId as a String, position receives it unchanged.
        tvDepartmentManage.setOnClickListener(DepartmentClickListener(myCompanyInfo))
        tvJobsManage.setOnClickListener(PositionClickListener(myCompanyInfo))
        // The zone and permission are read at click time, not bind time. Example: zoneId "12" and
        // ZONE_VIEW 1 open AssociationEnterpriseFragment, while zoneId "0" opens
        // AssociationFragment. A missing zone falls back to "0".
        tvAssociation.setOnClickListener {
            val zoneId = (UserUtils.getSessionInfo()?.myCompanyInfo?.zoneId ?: "0")
            if (zoneId.toInt() > 0 && (UserUtils.getUtkPermission()?.HHFE_CPYMRG_ZONE_VIEW ?: 0) > 0) {
                this.start(AssociationEnterpriseFragment.newInstance())
            } else {
                this.start(AssociationFragment.newInstance())
            }
        }


        val sessionCompanyInfo = UserUtils.getSessionInfo()?.companyInfo
        // The checks run in priority order. Certified HSE or REAL user types come first, then a
        // pending REAL review, then a pending HSE review. Otherwise the company counts as
        // uncertified: without HHFE_CPY_VERIFY only a message toast appears, and with it the
        // certification page is requested through the event bus. Each branch also rewrites the
        // right-hand label.
        mkvAttest.setRightOnclick(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ManageFragment.userType == UserType.COMPANY_HSE) {
                    mkvAttest.setRightText(getString(R.string.had_cert))
                    this@EnterpriseManagerFragment.start(AgencyStateFragment.newInstance())
                } else if (ManageFragment.userType == UserType.COMPANY_REAL) {
                    mkvAttest.setRightText(getString(R.string.had_cert))
                    this@EnterpriseManagerFragment.start(CertifiedStatusFragment.newInstance())
                } else if (sessionCompanyInfo?.verifyList?.REAL?.verifyPosting == 1) {
                    mkvAttest.setRightText(getString(R.string.certification_is_auditing))
                    this@EnterpriseManagerFragment.start(CertifiedStatusFragment.newInstance())
                } else if (sessionCompanyInfo?.verifyList?.HSE?.verifyPosting == 1) {
                    mkvAttest.setRightText(getString(R.string.certification_is_auditing))
                    this@EnterpriseManagerFragment.start(AgencyStateFragment.newInstance())
                } else {
                    mkvAttest.setRightText(getString(R.string.no_cert))
                    if ((UserUtils.getUtkPermission()?.HHFE_CPY_VERIFY ?: 0) <= 0) {
                        showMessageToast()
                    } else {
                        EventBus.post(StartFragmentEvent(EnterpriseCertifiedFragment.create(true, false)))
                    }
                }
            }

        })
        // The starting label follows the same priority as the click handler, so it matches the
        // page a click would open.
        if (ManageFragment.userType == UserType.COMPANY_HSE) {
            mkvAttest.setRightText(getString(R.string.had_cert))
        } else if (ManageFragment.userType == UserType.COMPANY_REAL) {
            mkvAttest.setRightText(getString(R.string.had_cert))
        } else {
            if (sessionCompanyInfo?.verifyList?.REAL?.verifyPosting == 1) {
                mkvAttest.setRightText(getString(R.string.certification_is_auditing))
            } else if (sessionCompanyInfo?.verifyList?.HSE?.verifyPosting == 1) {
                mkvAttest.setRightText(getString(R.string.certification_is_auditing))
            } else mkvAttest.setRightText(getString(R.string.no_cert))
        }



        // Runs last so that department admins lose these three rows whatever the earlier checks
        // decided.
        if (UserUtils.hasDepartmentAdminRole()) {
            tvSubsidiaryManage.visibility = View.GONE
            tvAssociation.visibility = View.GONE
            mkvAttest.visibility = View.GONE
        }
    }

    /**
     * Reads session data when the user confirms, not when the dialog opens. A pending REAL review
     * opens its status page, then a pending HSE review opens its page, and otherwise the
     * certification page opens. The negative button does nothing here.
     */
    private fun showCertificationDialog() {
        val dialog = ComNoTitleDialog(requireContext(), getString(R.string.please_complete_company_certification),
                object : ComNoTitleDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog, confirm: Boolean) {
                        if (confirm) {
                            val companyInfo = UserUtils.getSessionInfo()?.companyInfo
                            if (companyInfo?.verifyList?.REAL?.verifyPosting == 1) {
                                this@EnterpriseManagerFragment.start(CertifiedStatusFragment.newInstance())
                            } else {
                                if (companyInfo?.verifyList?.HSE?.verifyPosting == 1) {
                                    this@EnterpriseManagerFragment.start(AgencyStateFragment.newInstance())
                                } else {
                                    this@EnterpriseManagerFragment.start(TissueAttestFragment.newInstance())
                                }
                            }
                        }
                    }
                })
        dialog.setPositiveButton(getString(R.string.go_certification))
        dialog.setNegativeButton(getString(R.string.i_know))
        dialog.setTitleCenter()
        dialog.show()
    }

    /**
     * Example: a normal_company with applyId 42 opens the head office with join false, applyId
     * "42" and applyCompanyId. Any other case uses join true, applyId "-1", topCompanyId and
     * familyRelateId.
     */
    private fun openCompanyDetail(myCompanyInfo: MyCompanyInfo) {
        if (myCompanyInfo.applyId > 0 && myCompanyInfo.companyType == "normal_company") {
            this.start(HeadOfficeFragment.newInstance(join = false, applyId = myCompanyInfo.applyId.toString(), topCompanyId = myCompanyInfo.applyCompanyId))
        } else {
            this.start(
                    HeadOfficeFragment.newInstance(join = true, applyId = "-1",
                            topCompanyId = myCompanyInfo.topCompanyId, familyRelateId = myCompanyInfo.familyRelateId))
        }
    }

    private fun subscribeEvents() {
        // Every event type is received, and the subscription is held in disposables. Only values
        // equal to the Int 7002 or 106 trigger a rebind; all others are ignored.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onEvent(event: Any?) {
                // refresh the page on company related events
                if (event == 7002) {
                    bindCompanyInfo()

                } else if (event == 106) {
                    bindCompanyInfo()
                }
            }

            // Stream errors are only logged, with no retry.
            override fun onError(e: Throwable?) {
                Logger.d(e)
            }
        })
    }

    /**
     * Holds the company info from the bind that created it; it is replaced on the next bind.
     */
    private class PositionClickListener(val myCompanyInfo: MyCompanyInfo) : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.post(StartFragmentEvent(PositionManageFragment.newInstance(myCompanyInfo.companyId)))
        }
    }

    private class DepartmentClickListener(val myCompanyInfo: MyCompanyInfo) : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.post(
                    StartFragmentEvent(DepartmentManageFragment.newInstance(myCompanyInfo.companyId.toString())))
        }
    }

    /**
     * Left empty because setup happens in onViewCreated, once views exist.
     */
    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * Takes no arguments, because the page reads all its data from UserUtils.
     */
    companion object {
        @JvmStatic
        fun newInstance(): EnterpriseManagerFragment {
            return EnterpriseManagerFragment()
        }
    }
}
