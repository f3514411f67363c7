/*
 * View callbacks that show one CompanyInfoBean and toggle a loading indicator.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean

/**
 * 我的企业信息详情
 */
interface CompanyInfoDetailView {

    fun showCompanyInfoDetail(companyInfo: CompanyInfoBean)

    fun showCompanyInfoLoading(load:Boolean)
}
