/*
 * View callbacks for an employee search list: a loading toggle, a text message, and results given
 * either as a List or as a java.util.ArrayList.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean

/**
 * 员工搜索列表
 */
interface EmployeeListView {

    fun showEmployeeListLoading(load: Boolean)
    fun showEmployeeList(employees: List<EmployeeItemBean>)
    fun showEmployeeListMessage(msg: String)
    fun showEmployeeArrayList(employees: java.util.ArrayList<EmployeeItemBean>)
}
