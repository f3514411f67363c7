/*
 * Binds each OdGoodsMember to an order goods row: the name, the unit price after 单价, the quantity
 * after 购买数量, and the group price.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.OdGoodsMember

class OrderGoodsAdapter(layoutResId:Int,data:List<OdGoodsMember>):BaseQuickAdapter<OdGoodsMember,BaseViewHolder>(layoutResId,data)
{
    override fun convert(helper: BaseViewHolder, item: OdGoodsMember) {
        helper.setText(R.id.tvTitle,item.ogGName)
        helper.setText(R.id.tvPrice,"单价：${item.ogPriceStr}")
        helper.setText(R.id.itemTvNum,"购买数量：${item.ogBuyNum}")

        // toString() hands setText a text value; for a null value Kotlin yields the text "null".
        helper.setText(R.id.tvTotalCount,item.ogGroupPriceStr.toString())
    }
}
