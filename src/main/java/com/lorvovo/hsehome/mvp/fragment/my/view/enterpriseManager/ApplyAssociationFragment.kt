package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.CompanyInfoDetailView
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.JoinApplyPresenter
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.util.EventBus

/**
 * 申请关联企业: opened from EnterpriseSearchFragment, CooperationZoneFragment and
 * /org-manage/cpy-info/relevance-apply; shows the chosen company and sends the relation request
 * with the reason the user gives (JoinApplyPresenter).
 */
class ApplyAssociationFragment : MvpBackFragment<CompanyInfoDetailView, JoinApplyPresenter>(), CompanyInfoDetailView {

    companion object {
        @JvmStatic
        fun newInstance(companyInfo: CompanyInfoBean) = ApplyAssociationFragment().withEnterprise(companyInfo)
    }

    override fun getLayoutId(): Int = R.layout.fragment_apply_association

    override fun createPresenter(): JoinApplyPresenter = JoinApplyPresenter(context!!)

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        view.findViewById<TextView>(R.id.centerTitle).text = getString(R.string.apply_association)
        val companyInfo = arguments!!.getSerializable("enterprise") as CompanyInfoBean
        showCompanyInfoDetail(companyInfo)
        // The search hands a full company; a deep link only its id, so the rest is loaded.
        if (companyInfo.companyName.isEmpty()) {
            presenter?.loadCompanyInfo(companyInfo.companyId)
        }
        view.findViewById<Button>(R.id.btSubmit).setOnClickListener {
            presenter?.submitApply(companyInfo.companyId,
                view.findViewById<EditText>(R.id.etReason).text.toString().trim())
        }
    }

    override fun showCompanyInfoDetail(companyInfo: CompanyInfoBean) {
        requireView().findViewById<ImageView>(R.id.ivHead).loadOss(companyInfo.companyLogoUrl)
        requireView().findViewById<TextView>(R.id.tvName).text = companyInfo.companyName
    }

    /**
     * true once the request was accepted: the page closes.
     */
    override fun showCompanyInfoLoading(load: Boolean) {
        if (load) {
            pop()
            EventBus.post(7003)   // the related-companies page (AssociationFragment / AssociationEnterpriseFragment) comes back and reloads
        }
    }
}
