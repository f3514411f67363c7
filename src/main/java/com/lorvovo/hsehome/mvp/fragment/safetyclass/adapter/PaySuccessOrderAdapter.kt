/*
 * Binds one row of a paid order: title, learner count, price and, only when non-zero, the
 * discount. Amounts are divided by 100 and shown with two decimals.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.MOrder
import java.text.DecimalFormat

class PaySuccessOrderAdapter(layoutResId: Int, data :List<MOrder>) : BaseQuickAdapter<MOrder,BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: MOrder) {
        // "#0.00" always keeps two decimals and at least one integer digit, e.g. 0.5 formats as
        // "0.50".
        val decimalFormat = DecimalFormat("#0.00")
        if (item.coDiscountPrice == "" || item.coDiscountPrice.toDouble() ==0.0 ){
            helper.setVisible(R.id.tvDiscount,false)

        }else{
            // For example, coDiscountPrice "250" shows 已优惠：2.50.
            helper.setText(R.id.tvDiscount,"已优惠："+decimalFormat.format(item.coDiscountPrice.toDouble()/100))
            // Visibility is set in both branches because a recycled holder keeps the state of the
            // row it showed before.
            helper.setVisible(R.id.tvDiscount,true)
        }
        helper.setText(R.id.tvTitle,item.coGoods.cogGName)
        helper.setText(R.id.tvNum,"学习人数："+item.coGoods.cogBuyNum)
        // coPrice is divided by 100, e.g. "12900" shows ¥129.00.
        helper.setText(R.id.tvPrice,"¥"+ decimalFormat.format(item.coPrice.toDouble()/100))
    }
}
