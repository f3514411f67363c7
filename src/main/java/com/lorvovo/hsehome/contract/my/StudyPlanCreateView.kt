/*
 * Callbacks the study-plan creation screen implements. Through them it receives the save result,
 * the company info, jobs and departments, or an empty state.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.JobsBean

interface StudyPlanCreateView {

    fun showSaveResult(success: Boolean, email: String, isNet: Boolean)

    fun showEmptyState()

    /**
     * handledResult may be null; implementations must cope with missing company info.
     */
    fun showCompanyInfo(handledResult: CompanyInfoBean?)

    fun showJobs(jobs: List<JobsBean>)

    fun showDepartmentList(departments: List<DepartmentItemBean>)
}
