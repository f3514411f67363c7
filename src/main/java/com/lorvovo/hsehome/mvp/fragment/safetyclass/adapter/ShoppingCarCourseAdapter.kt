/*
 * Binds shopping-cart course rows: a checkbox, the prices, the title, the company name, the cover
 * and a seat-count control. Taps on the check area, the delete icon and the count controls reach
 * the host through child click callbacks. The count row appears only for company accounts.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.root.view.NewMyFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.ShoppingCarCourseBean
import com.lorvovo.hsehome.toast.load
import com.lorvovo.hsehome.util.TextHelper

class ShoppingCarCourseAdapter(
        layoutResId: Int,
        data: MutableList<ShoppingCarCourseBean>?
) : BaseQuickAdapter<ShoppingCarCourseBean, BaseViewHolder>(layoutResId, data) {
    // Only company accounts may change the number of seats to buy
    private val isCompanyUser = arrayOf(
            NewMyFragment.UserType.COMPANY,
            NewMyFragment.UserType.COMPANY_REAL,
            NewMyFragment.UserType.COMPANY_HSE
    ).contains(NewMyFragment.getUserType())

    override fun convert(helper: BaseViewHolder?, item: ShoppingCarCourseBean?) {
        helper?.addOnClickListener(R.id.itemLlCheck)
        helper?.addOnClickListener(R.id.itemIvDelete)

        helper?.addOnClickListener(R.id.itemTvAddNumber)
        helper?.addOnClickListener(R.id.itemTvSubtractNumber)
        helper?.addOnClickListener(R.id.itemTvCount)
        // Count taps only register child clicks here, and nothing in this adapter changes
        // scBuyNum. The displayed count therefore follows the bean on the next bind.
        helper?.setText(R.id.itemTvCount, item?.scBuyNum.toString())

        helper?.setChecked(R.id.itemCbCheck, item?.isCheck!!)
        // Prices are stored in hundredths, so a courseDiscountPrice of 1990 becomes 19.9 before it
        // is formatted into the rmb_2f_s resource.
        helper?.setText(R.id.itemTvPrice, mContext.getString(R.string.rmb_2f_s, TextHelper.formatDecimal((item?.courseDiscountPrice!!.toFloat() / 100))))
        helper?.setText(R.id.itemTvTitle, item?.courseTitle)
        helper?.setText(R.id.itemTvUserName, item?.courseCpyName)

        // The cover is loaded only for a non-null, non-empty URL; otherwise no load call is made.
        item?.courseCoverFileUrl?.let {
            if (it.isNotEmpty()) {
                helper?.getView<ImageView>(R.id.itemIvPic)?.load(it)
            }
        }

        // The old price shows only when courseHasDiscount is exactly true. False or null hides it.
        if (item != null && item.courseHasDiscount == true) {
            helper?.setVisible(R.id.itemTvOldPrice,true)
            helper?.setText(R.id.itemTvOldPrice, TextHelper.formatDecimal((item.courseRealPrice.toFloat() / 100)).toString())
            // This adds strike-through to the existing paint flags.
            helper?.getView<TextView>(R.id.itemTvOldPrice)?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        } else {
            helper?.setGone(R.id.itemTvOldPrice, false)
        }

        // isCompanyUser is read once, when the adapter is built, so a change of user type shows
        // only in a newly created adapter.
        helper?.getView<LinearLayout>(R.id.itemLlNumber)?.visibility = if (isCompanyUser) View.VISIBLE else View.GONE
    }

}
