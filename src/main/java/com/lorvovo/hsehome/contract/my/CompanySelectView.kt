/*
 * View callbacks for picking a company, department, employee or job, each delivered as a list,
 * plus message and page-index reporting.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.JobsBean

interface CompanySelectView {
    fun showCompanyOptions(option: List<CompanyInfoBean>)
    fun showDepartmentOptions(option: List<DepartmentItemBean>)
    /**
     * Only this callback has a hasMore flag, which says whether further employee options remain.
     */
    fun showEmployeeOptions(options: List<EmployeeItemBean>, hasMore: Boolean)
    fun showJobOptions(options: List<JobsBean>)
    fun showCompanySearchResults(options: List<CompanyInfoBean>)
    fun showMessage(msg: String, pageNum: Int, extra: String)
    fun showPageIndex(which: Int)
}
