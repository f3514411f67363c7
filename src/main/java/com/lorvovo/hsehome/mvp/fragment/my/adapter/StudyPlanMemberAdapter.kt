/*
 * Binds each employee to a row with the checkbox and category views hidden. The name shown is
 * realname, or showname when realname is empty, followed by a parenthesized department/position
 * suffix.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean

class StudyPlanMemberAdapter(layoutResId: Int, data: ArrayList<EmployeeItemBean>) :
    BaseQuickAdapter<EmployeeItemBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: EmployeeItemBean) {
        helper.setGone(R.id.cbPeople, false)
        helper.setGone(R.id.tv_catagory, false)
        helper.setText(R.id.tvName, if (item.realname.isEmpty()) item.showname else item.realname)
        val department = item.departmentName.isEmpty()
        val position = item.positionName.isEmpty()
        var str = ""
        // Example: if both are empty the suffix is ""; only department "HR" gives "(HR)", only
        // position "PM" gives "(PM)", and both give "(HR/PM)".
        if (department && position) {
        } else {
            str = "(${if (department) "" else item.departmentName}"
            str += "${if (department || position) "" else "/"}${if (position) "" else item.positionName})"
        }
        helper.setText(R.id.tvDepartment, str)
    }
}
