/*
 * View callbacks for departments and their employees, with progress, a first flag on employee
 * results, and selection by Long index.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean

interface DepartmentEmployeeView {

    fun showProgress(isShow: Boolean)

    fun showDepartments(baseResultVo: BaseResultItems<List<DepartmentItemBean>>)

    fun showEmployees(first: Boolean, baseResultVo: BaseResultItems<List<EmployeeItemBean>>)

    /**
     * Because email defaults to null, callers may request the update without passing one.
     */
    fun updateThisPage(email: String? = null)

    fun onEmployeeSelected(isSelected: Boolean, index: Long)
}
