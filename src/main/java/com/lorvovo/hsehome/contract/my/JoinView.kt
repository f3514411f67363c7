/*
 * View callbacks for joining a company: status text with a nullable approved value, the company,
 * its departments, the application result and the joined personnel.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyResultInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.JoinPersonnelBean

/**
 * 加入
 */
interface JoinView {

    /**
     * This method and showJoinEmpty have empty default bodies, so overriding either is optional.
     */
    fun showJoinPersonnel(personnel: BaseResultItems<List<JoinPersonnelBean>>?) {

    }
    fun showJoinEmpty(){

    }

    fun showJoinStatus(status: String, approved: Int?)
    fun showJoinCompany(company: CompanyInfoBean)

    fun showJoinDepartments(departments: List<DepartmentItemBean>)

    fun showApplyResult(result: BaseResult<ApplyResultInfo>)
}
