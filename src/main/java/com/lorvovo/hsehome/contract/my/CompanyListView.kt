/*
 * View callbacks that take companies either as a nullable plain list with a refresh flag or as a
 * wrapped page.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean

interface CompanyListView {

    fun showCompanyList(refresh: Boolean, companies: List<CompanyInfoBean>?)

    fun showCompanyPage(companyPage: BaseResultItems<List<CompanyInfoBean>>)
}
