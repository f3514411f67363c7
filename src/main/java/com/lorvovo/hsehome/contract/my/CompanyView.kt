/*
 * View callbacks for the company list with a success flag, a loading state and the result of a
 * save.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean

interface CompanyView {
    fun showCompanies(success: Boolean, result: BaseResultItems<List<CompanyInfoBean>>)

    fun showCompanyLoading(result: Boolean)

    fun showCompanySaveState(result: Boolean)
}
