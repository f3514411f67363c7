/*
 * Binds product records to rows with an image, name and description, using a bundled default
 * drawable when a record has no picture URL.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safer.bean.ProductRecords
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.loadResourcePic

class EnterpriseProductAdapter(layoutId: Int, data: List<ProductRecords>) :
    BaseQuickAdapter<ProductRecords, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: ProductRecords) {

        // An empty picUrl loads the bundled default drawable. Any non-empty value goes to loadOss.
        if (item.picUrl.isNotEmpty()) {
            helper.getView<ImageView>(R.id.ivProduct).loadOss(item.picUrl)
        } else {
            helper.getView<ImageView>(R.id.ivProduct).loadResourcePic(R.drawable.icon_default_hsehome)
        }
        // Name and description are set on every bind, so a recycled row never keeps the previous
        // product's text.
        helper.setText(R.id.tvProductName, item.name)
        helper.setText(R.id.tvProductContent, item.description)


    }
}
