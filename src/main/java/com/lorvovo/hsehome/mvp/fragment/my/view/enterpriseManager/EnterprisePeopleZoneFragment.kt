/*
 * Shows the user's pending company application and lets them cancel it. On view creation it reads
 * the MyCompanyInfo from the arguments, keeps its applyId and asks the presenter to load that
 * application. The presenter answers through showMyInvitation, which fills the application panel
 * and wires the cancel button. When the presenter reports company status through
 * showMyCompanyStatus, control goes back to the parent ZoneHelperFragment's checkAndJump.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.contract.my.MyCompanyView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.account.bean.MyCompanyInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.InvitationInfo
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.CompanyApplyPresenter
import com.lorvovo.hsehome.mvp.fragment.zone.ZoneHelperFragment
import com.lorvovo.hsehome.util.DateUtils

class EnterprisePeopleZoneFragment : MvpFragment<MyCompanyView, CompanyApplyPresenter>(), MyCompanyView {
    override fun showMyCompanyAt(index: Int, data: MyCompanyInfo) {
        //Do nothing
    }

    /**
     * Both flags are ignored, and the parent decides where to go next.
     */
    override fun showMyCompanyStatus(isInCompany: Boolean, isApply: Boolean) {
        (parentFragment as? ZoneHelperFragment)?.checkAndJump()
    }

    override fun showMyCompany(data: MyCompanyInfo) {
        super.showMyCompany(data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the arguments are missing or the "myCompanyInfo" entry is absent or of another
        // type, so the fragment must be built through newInstance.
        val myCompanyInfo = arguments!!.getSerializable("myCompanyInfo") as MyCompanyInfo
        applyId = myCompanyInfo.applyId
        presenter?.loadApplyInfo(applyId)
    }

    override fun getLayoutId(): Int = R.layout.fragment_enterprise_people_zone

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun createPresenter(): CompanyApplyPresenter {
        return CompanyApplyPresenter(context!!)
    }

    /**
     * Set in onViewCreated before the load request; it stays 0 until then.
     */
    private var applyId: Int = 0
    override fun showMyInvitation(data: InvitationInfo) {
        // The application panel is made visible only once the presenter delivers data.
        requireView().findViewById<LinearLayout>(R.id.llApply)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvApplyEnterprise).text = data.companyName
        requireView().findViewById<TextView>(R.id.tvJobNum).text = getString(R.string.job_num_, data.gasfStaffNumber)
        requireView().findViewById<TextView>(R.id.tvApplyDepartment).text = getString(R.string.department_s, data.submitDepartmentName)
        requireView().findViewById<TextView>(R.id.tvApplyJobs).text = getString(R.string.jobs_s, data.submitPositionName)
        requireView().findViewById<TextView>(R.id.tvApplyTime).text = getString(R.string.apply_data_s, DateUtils.formatDateSafe(data.gafCreatedAt))

        // The listener is set again on each showMyInvitation call and replaces the previous one.
        requireView().findViewById<TextView>(R.id.tvCancelApply).setOnClickListener {
            // Cancels the application shown, using the applyId from this fragment's argument.
            presenter!!.cancelApplication(applyId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance(myCompanyInfo: MyCompanyInfo): EnterprisePeopleZoneFragment {
            // The key "myCompanyInfo" must match the one read in onViewCreated.
            val args = Bundle()
            args.putSerializable("myCompanyInfo", myCompanyInfo)
            val fragment = EnterprisePeopleZoneFragment()
            fragment.arguments = args
            return fragment
        }

    }
}
