/*
 * Shows the user's enterprise status page, choosing a panel from the MyCompanyInfo in the fragment
 * arguments. A non-positive applyId shows the add-company panel at once. A positive one asks
 * CompanyApplyPresenter to load the pending application, and the MyCompanyView callbacks then fill
 * the applying panel, hand over to the staff page, or re-query the company. An EventBus
 * subscription reacts to a refresh code by popping back here and re-checking. Panels come from
 * ViewStubs inflated on first use.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.MyCompanyView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.account.bean.MyCompanyInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.UtkPermission
import com.lorvovo.hsehome.mvp.fragment.my.bean.InvitationInfo
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.CompanyApplyPresenter
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus

class MyEnterpriseFragment : MvpBackFragment<MyCompanyView, CompanyApplyPresenter>(),MyCompanyView {

    override fun createPresenter(): CompanyApplyPresenter {
        return CompanyApplyPresenter(context!!)
    }

    private var applyId: Int = 0
    override fun getLayoutId() = R.layout.fragment_my_enterprise_people

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitleBar()
        subscribeRefresh()
        // arguments!! and the cast throw if the fragment was not created through newInstance,
        // which stores this key.
        val myCompanyInfo = arguments!!.getSerializable("myCompanyInfo") as MyCompanyInfo
        applyId = myCompanyInfo.applyId
        // Example: applyId 0 shows the add-company panel immediately, while applyId 15 waits for
        // loadApplyInfo to report back through a MyCompanyView callback.
        if (applyId <= 0) {
            showMyCompanyAt(0, myCompanyInfo)
        } else if (applyId > 0) {
            presenter?.loadApplyInfo(applyId)
        }
    }

    /**
     * 公司没有添加时 显示展示企业按钮
     */
    override fun showMyCompanyAt(pos: Int, data: MyCompanyInfo) {
        // Only pos 0 is handled; any other pos leaves the view unchanged.
        if (pos == 0){
            view?.findViewById<LinearLayout>(R.id.llApply)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.llFail)?.visibility = View.GONE
            // A ViewStub leaves the hierarchy once inflated, so on later calls the lookup returns
            // null and ?. skips re-inflating; the panel is then just made visible.
            view!!.findViewById<ViewStub>(R.id.stubNoAdd)?.inflate()
            view?.findViewById<LinearLayout>(R.id.llNoAdd)?.visibility = View.VISIBLE
            view!!.findViewById<Button>(R.id.btAdd).setOnClickListener {
                start(EnterpriseSearchFragment.newInstance(0))
            }
            view!!.findViewById<TextView>(R.id.tvCreateEnterprise).run {
                // Assigning flags replaces every paint flag with underline alone, which is why
                // anti-aliasing is switched back on in the next line.
                paint.flags = Paint.UNDERLINE_TEXT_FLAG
                paint.isAntiAlias = true
                setOnClickListener {
                    val utkPermission: UtkPermission? = UserUtils.getUtkPermission()
                    // A missing permission object or field counts as 0, so creation is refused
                    // with a toast unless the value is at least 1.
                    if ((utkPermission?.HHFE_CPYMRG_USER_CREATE_CPY ?: 0) <= 0) {
                        showMessageToast()
                        return@setOnClickListener
                    }
                    start(CreateEnterpriseFragment.newInstance())
                }
            }
        }
    }


    private fun subscribeRefresh() {
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onEvent(obj: Any?) {
                Logger.d(obj)
                // event code that requests a reload of the company state
                if (obj == 7008) {
                    // Clears fragments opened above this one (false keeps this fragment itself),
                    // then asks the presenter to re-check the company.
                    popTo(MyEnterpriseFragment::class.java, false)
                    presenter!!.checkCompany()
                }
            }

            override fun onError(e: Throwable?) {
                Logger.e(e)
            }
        })
    }

    private fun initTitleBar() {
        view!!.findViewById<ImageView>(R.id.leftArrow).setOnClickListener { _mActivity.onBackPressed() }
        view!!.findViewById<TextView>(R.id.centerTitle).text = getString(R.string.my_business)
    }

    override fun showMyCompany(myCompanyInfo: MyCompanyInfo) {
        // Replaces this page with the staff page instead of stacking on it, so back does not
        // return here.
        startWithPop(EnterpriseStaffFragment.newInstance(myCompanyInfo))
    }

    override fun showMyInvitation(data: InvitationInfo) {

        view?.findViewById<LinearLayout>(R.id.llFail)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.llNoAdd)?.visibility = View.GONE
        view!!.findViewById<ViewStub>(R.id.stubApplying)?.inflate()
        view?.findViewById<LinearLayout>(R.id.llApply)?.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tvApplyEnterprise).text=data.companyName
        view!!.findViewById<TextView>(R.id.tvJobNum).text=getString(R.string.job_num_,data.gasfStaffNumber)
        view!!.findViewById<TextView>(R.id.tvApplyDepartment).text=getString(R.string.department_s,data.submitDepartmentName)
        view!!.findViewById<TextView>(R.id.tvApplyJobs).text=getString(R.string.jobs_s,data.submitPositionName)
        view!!.findViewById<TextView>(R.id.tvApplyTime).text= getString(R.string.apply_data_s,DateUtils.formatDateSafe(data.gafCreatedAt))

        view!!.findViewById<TextView>(R.id.tvCancelApply).setOnClickListener {
            // The id comes from the stored session, not the applyId field; with no session or
            // company info it sends 0.
            presenter!!.cancelApplication(UserUtils.getSessionInfo()?.myCompanyInfo?.applyId?:0)
        }
    }

    override fun showMyCompanyStatus(isAdmin: Boolean, fromManager: Boolean) {
        // Both flags are ignored; the page just re-queries the company.
        presenter!!.checkCompany()
    }

    companion object {

        @JvmStatic
        fun newInstance(data: MyCompanyInfo): MyEnterpriseFragment {
            val fragment = MyEnterpriseFragment()
            val bundle = Bundle()
            // The key must match the one read in onViewCreated.
            bundle.putSerializable("myCompanyInfo", data)
            fragment.arguments = bundle
            return fragment
        }
    }
}
