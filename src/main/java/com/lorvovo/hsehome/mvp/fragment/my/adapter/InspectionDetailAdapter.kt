/*
 * Binds inspection rows, each showing a name and a task count. A null item sets nothing on its
 * row.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean

class InspectionDetailAdapter(layoutResId: Int, data: List<InspectionDetailBean>) : BaseQuickAdapter<InspectionDetailBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, bean: InspectionDetailBean?) {
        if (bean != null) {
            helper.setText(2131298944, bean.cpName)
            // cpTaskCount is the format argument of inspection_count_, so that resource needs a
            // matching placeholder.
            helper.setText(R.id.tvTask, mContext.getString(R.string.inspection_count_, bean.cpTaskCount))
        }
    }
}
