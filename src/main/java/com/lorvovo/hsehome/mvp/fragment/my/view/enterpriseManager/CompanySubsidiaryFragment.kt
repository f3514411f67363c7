/*
 * Shows one subsidiary company passed in as a CompanyInfoBean: its name, logo and certification
 * badge come straight from the argument, while the employee count is fetched again from the server
 * by company id. Only the department, jobs and personnel entries are offered, each opening a
 * screen for that company id, and the study plan and course entries are hidden. The jobs entry
 * goes through JobsClickListener, which posts an event instead of calling start here. The badge
 * shimmer started for "HSE" companies is stopped when the fragment becomes invisible.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.toast.loadOss
import kotlinx.android.synthetic.main.fragment_my_association_subsidiary.*
import org.jetbrains.anko.imageResource

class CompanySubsidiaryFragment : BaseBackFragment() {


    private val layoutId = R.layout.fragment_my_association_subsidiary

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the argument is missing or not a CompanyInfoBean, so create this fragment
        // through newInstance.
        val company = arguments!!.getSerializable(subsidiaryKey) as CompanyInfoBean
        setupActions(company)
        bindCompanyInfo(company)
        loadEmployeeNum(company.companyId)
    }

    private fun bindCompanyInfo(bean: CompanyInfoBean) {
        centerTitle.text = bean.companyName
        ivHead.loadOss(bean.companyLogoUrl)
        tvName.text = bean.companyName
        // "HSE" gets the agency badge with a running shimmer, "REAL" the enterprise badge with the
        // shimmer layout shown but not started, and any other code hides the shimmer layout.
        when(bean.verifyCode){
            "HSE" -> {
                ivCertified.imageResource = R.drawable.company_agency_attest
                shimmerLayout.startShimmerAnimation()
            }
            "REAL" -> ivCertified.imageResource = R.drawable.company_enterprise_attest
            else ->{
                shimmerLayout.visibility = View.GONE
            }
        }
    }

    private fun loadEmployeeNum(companyId: String) {

        RetrofitApis.getCompanyInfo(companyId, object : MyObserver<BaseResult<CompanyInfoBean>>(context) {
            override fun error(e: Throwable) {
                Logger.d(e)
            }

            override fun next(result: BaseResult<CompanyInfoBean>) {
                // Only a zero result code updates the count; errors are just logged, so the label
                // keeps its layout text.
                if (result.codeIsZero()) {
                    tvPeopleNum.text = getString(R.string.people_num_s, result.data.employeeNum)
                }

            }
        })
    }

    private fun setupActions(b: CompanyInfoBean) {
        leftArrow.setOnClickListener {
            pop()
        }

        tvDepartmentItem.setOnClickListener {
            start(DepartmentManageFragment.newInstance(b.companyId))
        }
        tvDepartmentItem.text = getString(R.string.department)

        tvJobsItem.setOnClickListener(JobsClickListener(b))
        tvJobsItem.text = getString(R.string.jobs)

        tvPeopleItem.setOnClickListener {
            // companyId is a String here, and toInt throws if it is not a plain integer.
            start(StaffListFragment.newInstance(b.companyId.toInt()))
        }
        tvPeopleItem.text = getString(R.string.personnel)

        //只开放部门、岗位、人员选项，其他选项均隐藏
        tvStudyPlanItem.visibility = View.GONE
        tvAlreadyCourseItem.visibility = View.GONE
        line1.visibility = View.GONE
        line2.visibility = View.GONE
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Only a visible layout can have a running shimmer, so a hidden one is skipped.
        if(shimmerLayout.visibility == View.VISIBLE){
            shimmerLayout.stopShimmerAnimation()
        }

    }

    companion object {
        private val subsidiaryKey = "subsidiary"
        private val parentIdKey = "arg_parent_id"

        @JvmStatic
        fun newInstance(subsidiary: CompanyInfoBean, parentId: Int) =
                CompanySubsidiaryFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(subsidiaryKey, subsidiary)
                        putInt(parentIdKey, parentId)
                    }
                }
    }
}
