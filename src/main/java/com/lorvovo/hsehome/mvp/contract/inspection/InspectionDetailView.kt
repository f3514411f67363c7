/*
 * View callbacks for an inspection detail screen: nullable detail, department and tag results,
 * employee detail, save success, hiding loading and a page number. The nullable parameters mean
 * implementers must handle absent results.
 */
package com.lorvovo.hsehome.mvp.contract.inspection

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTagBean

interface InspectionDetailView {

    fun showInspectionDetail(result: InspectionDetailBean?)

    fun showInspectionDepartments(result: BaseResultItems<List<DepartmentItemBean>>?)

    fun showInspectionTags(result: BaseResultItems<List<InspectionTagBean>>?)

    fun showSaveSuccess()

    fun hideLoading()

    fun showEmployeeDetail(item: EmployeeItemBean)

    fun showPageNumber(first: Int)
}
