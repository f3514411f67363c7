/*
 * Serves as an empty container that loads the session and then fills flContainer with the right
 * company page. onViewCreated asks the presenter for the session. showSession picks the staff page
 * or the personal enterprise page, and showSessionEmpty leaves the screen.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.contract.my.SessionPresenter
import com.lorvovo.hsehome.contract.my.SessionView
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean

class CompanyEntryFragment : SessionView() {
	companion object {
		@JvmStatic
		fun newInstance() = CompanyEntryFragment()

	}

	private val layoutId = R.layout.fragment_empyt
	override fun getLayoutId(): Int = layoutId

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		setStatusBarEnabled(false)
		return super.onCreateView(inflater, container, savedInstanceState)
	}

	override fun createPresenter(): SessionPresenter {
		// Written fully qualified because the imported SessionPresenter is the contract type; the
		// instance built here is the company package's implementation.
		return com.lorvovo.hsehome.mvp.fragment.my.presenter.company.SessionPresenter(context!!)
	}

	override fun showSession(info: SessionInfoBean) {
		// A company id of "12" leads to the staff page. A missing id becomes "0", which leads to
		// MyEnterpriseFragment.
		val companyId = info.myCompanyInfo?.companyId ?: "0"
		if (companyId.toInt() > 0) {//是企业
			loadRootFragment(
				R.id.flContainer,
				EnterpriseStaffFragment.FACTORY.newInstance(info.myCompanyInfo!!)
			)
		} else {
			loadRootFragment(
				R.id.flContainer,
				MyEnterpriseFragment.newInstance(info.myCompanyInfo!!)
			)
		}
	}

	override fun showSessionEmpty() {
		pop()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		getPresenter()!!.loadSession()
	}
}
