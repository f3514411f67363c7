/*
 * Lists inspection tasks, each row with a check box and a numbered task label. Taps on the check
 * box are registered as child clicks.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTaskBean

class TemplateTaskAdapter(layoutResId: Int, data: MutableList<InspectionTaskBean>) :
    BaseQuickAdapter<InspectionTaskBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, bean: InspectionTaskBean?) {
        // A null bean leaves the row unbound.
        bean ?: return

        val ivCheck = helper.getView<ImageView>(R.id.ivCheck)
        ivCheck.visibility = View.VISIBLE
        // Only an isCheck of 1 shows the checked icon. A value of 0, or any other value, shows the
        // unchecked one.
        when (bean.isCheck) {
            0 -> {
                ivCheck.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_people_multi_no_check))
            }
            1 -> {
                ivCheck.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_people_multi_is_check))
            }
            else -> ivCheck.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_people_multi_no_check))
        }
        helper.addOnClickListener(R.id.ivCheck)
        // The number comes from the row position, so the first row's label ends in 1. The numbers
        // shift whenever rows are inserted or removed.
        helper.setText(R.id.tvName, "任务${helper.layoutPosition + 1}")
        helper.setText(R.id.tvTask, bean.cptContent)
    }
}
