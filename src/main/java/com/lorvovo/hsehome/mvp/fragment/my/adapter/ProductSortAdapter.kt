/*
 * Binds each product category row's title and count from its bean.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductSortBean

/**
 * describe: 我的产品分类
 **/
class ProductSortAdapter(layoutResId: Int, data: List<ProductSortBean?>?) : BaseQuickAdapter<ProductSortBean?, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, bean: ProductSortBean?) {
        // A null bean binds nothing, so a recycled row keeps the previous row's text.
        bean?.let {
            helper.setText(R.id.tvSortName, bean.hcTitle)
            helper.setText(R.id.tvSortCount, bean.hcDocCount)
        }
    }
}
