/*
 * View callbacks that show a person's detail and lists of departments and jobs, and that report a
 * status change.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.JobsBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.PeopleBean

/**
 * 人员信息
 */
interface PeopleView {

    fun showPeopleDetail(detail: PeopleBean)

    /**
     * notifyMsg has a default, so a caller may pass only statusFrom.
     */
    fun changeStatus(statusFrom: Int, notifyMsg: String = "")

    fun showPeopleDepartments(departments: List<DepartmentItemBean>)

    /**
     * 职位信息
     */
    fun showPeopleJobs(jobs: List<JobsBean>)
}
