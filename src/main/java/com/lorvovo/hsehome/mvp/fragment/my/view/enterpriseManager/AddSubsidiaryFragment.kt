/*
 * Reads the company back from its arguments, fills the layout with its logo and name, and wires
 * the add button to the apply request. withEnterprise stores the company under "enterprise" and
 * onViewCreated reads it with the same key, so both must agree. newInstance is the path that sets
 * that argument. A fragment created without it throws at arguments!! as soon as its view is
 * created.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyResultInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus

/**
 * 添加子公司: opened from EnterpriseSearchFragment in mode 3 ("添加子公司"), beside
 * AddHeadOfficeFragment (gaf type "4") and the association request (type "5"): shows the chosen
 * company and sends the request that makes it a subsidiary, gaf type "3".
 */
class AddSubsidiaryFragment : BaseBackFragment() {
    companion object {
        @JvmStatic
        fun newInstance(companyInfo: CompanyInfoBean) = AddSubsidiaryFragment().withEnterprise(companyInfo)
    }

    /**
     * Shares fragment_enterprise_add_head. onViewCreated hides its tvPeopleNum and shimmerLayout
     * views, which this page does not fill.
     */
    override fun getLayoutId(): Int = R.layout.fragment_enterprise_add_head

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        view.findViewById<TextView>(R.id.centerTitle).text = getString(R.string.add_subsidiary)
        view.findViewById<TextView>(R.id.tvPeopleNum).visibility = View.GONE
        view.findViewById<View>(R.id.shimmerLayout).visibility = View.GONE
        val companyInfo = arguments!!.getSerializable("enterprise") as CompanyInfoBean
        view.findViewById<ImageView>(R.id.ivHead).loadOss(companyInfo.companyLogoUrl)
        view.findViewById<TextView>(R.id.tvName).text = companyInfo.companyName
        // The company id is captured once here, so every tap applies for the same company.
        view.findViewById<Button>(R.id.btAddTo).setOnClickListener { applySubsidiary(companyInfo.companyId) }
    }

    /**
     * Once the request is sent the page closes; 7007 refreshes the subsidiary list below it.
     */
    private fun applySubsidiary(companyId: String) = context!!.run {
        // this is the Context taken from context!!.run and handed to MyObserver. context!! throws
        // if the fragment is detached when the button is tapped.
        RetrofitApis.createApply("3", companyId, observer = object : MyObserver<BaseResult<ApplyResultInfo>>(this) {
            override fun next(response: BaseResult<ApplyResultInfo>) {
                // On a zero code the event is posted before pop() runs; a nonzero code leaves the
                // page open with the server's message.
                if (response.codeIsZero()) {
                    showResToast(R.string.toast_issue_application)
                    EventBus.post(7007)
                    pop()
                } else {
                    showToast(response.message)
                }
            }

            override fun error(ex: Throwable) {
            }
        })
    }
}

/** The company as the "enterprise" argument (also ApplyAssociationFragment's). */
internal fun <F : Fragment> F.withEnterprise(companyInfo: CompanyInfoBean): F = apply {
    // Replaces any existing arguments bundle with one that holds only the company, and returns the
    // same fragment so newInstance can chain it.
    arguments = Bundle().apply { putSerializable("enterprise", companyInfo) }
}
