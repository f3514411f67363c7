/*
 * View callbacks for an employee screen: loading, wrapped pages of employees with a refresh flag,
 * wrapped departments, a Long employee count, and a page update.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean

interface EmployeeView {

    fun showEmployeeLoading(load: Boolean)

    fun showEmployees(refresh: Boolean, employees: BaseResultItems<List<EmployeeItemBean>>)

    /**
     * departmentId defaults to null, so the method can be called without naming a department.
     */
    fun updateThisPage(departmentId: String? = null)

    fun showDepartments(data: BaseResultItems<List<DepartmentItemBean>>)

    fun showEmployeeCount(refresh:Boolean, employeeCount: Long)
}
