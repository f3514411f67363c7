/*
 * Binds CompanyInfoBean rows, writing the company name into tvOne and styling it by isCheck. It
 * styles rows only when the adapter was built with item_pop_secondary, so with any other layout
 * convert leaves the rows untouched.
 */
package com.lorvovo.hsehome.view.pop

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean

class SelectListAdapter(val layoutResId: Int, data: MutableList<CompanyInfoBean>) : BaseQuickAdapter<CompanyInfoBean, BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: CompanyInfoBean) {

        if (layoutResId == R.layout.item_pop_secondary) {

            helper.setText(R.id.tvOne, item.companyName)

            val view = helper.getView<TextView>(R.id.tvOne)

            // Checked items get green text on a light grey background, and unchecked ones get dark
            // text on white. Both branches set both colours, so a recycled view never keeps the
            // previous item's style.
            if (item.isCheck) {
                view.setTextColor(ContextCompat.getColor(mContext, R.color.standard_background_green))
                view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_F5F5F5))
            } else {
                view.setTextColor(ContextCompat.getColor(mContext, R.color.black_262626))
                view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_white))
            }
        }
    }
}
