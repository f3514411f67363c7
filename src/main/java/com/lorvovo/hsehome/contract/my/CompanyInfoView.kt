/*
 * Single callback that shows a possibly null MyCompanyInfo together with a refresh flag.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.account.bean.MyCompanyInfo

interface CompanyInfoView {

    fun showCompanyInfo(refresh: Boolean, companyInfo: MyCompanyInfo?)
}
