/*
 * Binds an employee row by building one styled text from the real name and the parenthesised show
 * name, using the project span builder with a gray foreground colour, and puts the result in a
 * single text view.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.util.SpanUtils

class EmployeeSpanAdapter(layoutResId: Int,data:MutableList<EmployeeItemBean>): BaseQuickAdapter<EmployeeItemBean,BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: EmployeeItemBean) {
        // A new builder is made on each bind so that nothing appended for an earlier row is
        // reused.
        val builder = SpanUtils()

        builder.append(item.realname)
        builder.append("(${item.showname})")
        builder.setForegroundColor(
            ContextCompat.getColor(mContext, R.color.standard_text_gray_999999)
        )
        helper.setText(R.id.itemTvName,builder.create())



    }
}
