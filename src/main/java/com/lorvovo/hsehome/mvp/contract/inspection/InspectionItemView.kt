/*
 * Callbacks that show one inspection item, report a removal by position, and report the count.
 */
package com.lorvovo.hsehome.mvp.contract.inspection

import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean

interface InspectionItemView {

    fun showInspectionItem(bean: InspectionDetailBean)

    fun showItemRemoved(position: Int)

    fun showItemCount(size: Int)
}
