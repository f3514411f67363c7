/*
 * View callbacks that receive an employee list and, separately, a mutable ArrayList of chosen
 * employees.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean

interface ChosenEmployeeView {
    fun showEmployeeList(items: List<EmployeeItemBean>)
    fun showChosenEmployees(leaderBeans: java.util.ArrayList<EmployeeItemBean>)
}
