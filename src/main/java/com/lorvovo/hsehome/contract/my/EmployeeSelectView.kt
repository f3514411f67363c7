/*
 * Employee selection callbacks: a loading state, a candidate List and a mutable ArrayList of
 * selected employees.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import java.util.ArrayList

interface EmployeeSelectView {

    fun showEmployeeLoading(loading: Boolean)

    fun showEmployees(items: List<EmployeeItemBean>)

    fun showSelectedEmployees(leaderBeans: ArrayList<EmployeeItemBean>)
}
