/*
 * Binds department rows as a name plus headcount and switches every row between an edit bar and an
 * arrow through editMode. Edit and delete taps reach the screen through the adapter's child-click
 * listener.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean

class DepartmentAdapter(layoutResId: Int, data: List<DepartmentItemBean>) : BaseQuickAdapter<DepartmentItemBean, BaseViewHolder>(layoutResId, data) {

    var editMode: Boolean = false
        set(value) {
            field = value
            // Rebinds every row so the new mode shows at once.
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: DepartmentItemBean) {
        helper.setText(R.id.itemTvName, item.name + "(" + item.employeeNum + "人)")
        helper.setGone(R.id.llEdit, editMode)
        helper.setGone(R.id.ivArrow, !editMode)
        helper.addOnClickListener(R.id.itemTvEdit)
        helper.addOnClickListener(R.id.itemTvDelete)

        val loginBean = UserUtils.getSessionInfo()
        val list = loginBean?.tokenInfo?.adminInfo?.departmentTopIds
        // Delete is shown only when the session lists top ids and this id is not among them. With
        // no session or no list, delete stays hidden.
        helper.setGone(R.id.itemTvDelete, list != null && !list.contains(item.id))
    }


}
