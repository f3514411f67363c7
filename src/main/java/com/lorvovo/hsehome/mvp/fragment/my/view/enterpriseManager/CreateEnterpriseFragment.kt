/*
 * Reads a name from etName and rejects blank input locally. Otherwise the name goes to the
 * presenter as the only filled field of a CreateCompanyBean. The presenter answers through
 * showCompanyInfo, and its refresh flag alone picks between closing the page and showing a failure
 * toast.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.CompanyInfoView
import com.lorvovo.hsehome.mvp.fragment.account.bean.MyCompanyInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.CreateCompanyBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.CompanyCreatePresenter
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_create_enterprise.*

/**
 * Create an enterprise (opened from MyEnterpriseFragment's "create enterprise" link):
 * the name goes to CompanyCreatePresenter; on success my-enterprise reloads (event 7008).
 */
class CreateEnterpriseFragment : MvpBackFragment<CompanyInfoView, CompanyCreatePresenter>(), CompanyInfoView {

    companion object {
        @JvmStatic
        fun newInstance() = CreateEnterpriseFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_create_enterprise

    override fun createPresenter() = CompanyCreatePresenter(context!!)

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        leftArrow.setOnClickListener { pop() }
        centerTitle.text = getString(R.string.create_enterprise)
        btSubmit.setOnClickListener {
            // trim() makes a name made only of spaces count as empty, so the check below catches
            // it.
            val name = etName.text.toString().trim()
            if (name.isEmpty()) {
                showResToast(R.string.toast_please_input_enterprise_name)
                return@setOnClickListener
            }
            // presenter!! throws if no presenter exists, and a click only gets this far with a
            // nonblank name.
            presenter!!.createCompany(CreateCompanyBean(companyName = name))
        }
    }

    // companyInfo is never read. Only refresh decides the outcome, and on true the event goes out
    // before the page pops.
    override fun showCompanyInfo(refresh: Boolean, companyInfo: MyCompanyInfo?) {
        if (refresh) {
            EventBus.post(7008)
            pop()
        } else {
            showResToast(R.string.create_enterprise_fail)
        }
    }
}
