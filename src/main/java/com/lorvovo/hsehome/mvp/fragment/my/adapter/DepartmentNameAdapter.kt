/*
 * Binds a row of department names in which every entry but the last is trimmed and green, while
 * the last shows in full in black. A split icon appears before each entry after the first.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import org.jetbrains.anko.textColor

class DepartmentNameAdapter(layoutResId: Int, data: List<DepartmentItemBean>) : BaseQuickAdapter<DepartmentItemBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: DepartmentItemBean) {
        // A 15-character name at a position other than the last shows its first 11 characters plus
        // "...". The last entry is never cut.
        val name = if (item.name.length > 11 && helper.layoutPosition != data.size - 1) item.name.substring(0, 11) + "..."
         else item.name

        helper.setText(R.id.itemTvName, name)
        helper.getView<TextView>(R.id.itemTvName).textColor =
                if (helper.layoutPosition == data.size - 1) ContextCompat.getColor(mContext, R.color.standard_text_black_262626) else
                    ContextCompat.getColor(mContext, R.color.standard_background_green)
        helper.setGone(R.id.itemIvSplit, helper.layoutPosition > 0)

    }
}
