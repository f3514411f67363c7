/*
 * Binds an employee row with the real name, the show name in parentheses and the department,
 * putting a fixed fallback label in place of a null or empty department name.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean

class EmployeeDepartmentAdapter(
    layoutResId: Int,
    data: MutableList<EmployeeItemBean>?,
    private val hideDivider: Boolean
) :
    BaseQuickAdapter<EmployeeItemBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: EmployeeItemBean) {

        helper.setText(R.id.tvEmployeeName, item.realname)
        helper.setText(R.id.tvShowName, "(${item.showname})")
        helper.setText(
            R.id.tvDepartment,
            "部门:${if (item.departmentName.isNullOrEmpty()) "未设置部门" else item.departmentName}"
        )
        // The divider shows only when hideDivider is false, and taps on it go to the adapter's
        // item child click listener.
        helper.setGone(R.id.viewTagDivider,!hideDivider)
        helper.addOnClickListener(R.id.viewTagDivider)
    }

}
