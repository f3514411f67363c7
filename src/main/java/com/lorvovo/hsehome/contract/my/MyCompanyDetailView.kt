/*
 * Single callback that shows one non-null MyCompanyInfo.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.account.bean.MyCompanyInfo

interface MyCompanyDetailView {

    fun showMyCompanyDetail(refresh: MyCompanyInfo)
}
