/*
 * Company list callbacks: a result with a success flag, and a loading callback that is given an
 * isLoadMore flag.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean

interface OtherCompanyListView {

    fun showCompanyList(success: Boolean, baseResultVo: BaseResultItems<List<CompanyInfoBean>>)

    fun showCompanyListLoading(isLoadMore: Boolean)
}
