/*
 * Binds product cards whose root width is set from the screen size, with the item's hdTitle as the
 * card title.
 */
package com.lorvovo.hsehome.mvp.fragment.product.adapter

import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean
import com.lorvovo.hsehome.util.ScreenUtils

class ProductCardAdapter(layoutResId: Int, data: List<ProductItemBean>) : BaseQuickAdapter<ProductItemBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ProductItemBean) {
        val cardView = helper.getView<LinearLayout>(R.id.llRoot)
        val lp = cardView.layoutParams
        // Set on every bind, so each card is 80% of the screen wide whatever the layout declares;
        // a 1080 px screen gives 864 px.
        lp.width = (ScreenUtils.getScreenWidth() * 0.8f).toInt()
        cardView.layoutParams = lp
        helper.setText(R.id.tvTitle, item.hdTitle)
    }
}
