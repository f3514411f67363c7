/*
 * Shows product records as rows with a name, a description and an optional photo loaded through
 * loadOss. convert runs on every bind and fills the whole row from one ProductRecords item.
 */
package com.lorvovo.hsehome.adapter

import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safer.bean.ProductRecords
import com.lorvovo.hsehome.toast.loadOss

class ProductRecordAdapter(layoutResId: Int, data: MutableList<ProductRecords>) :
    BaseQuickAdapter<ProductRecords, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ProductRecords) {
        val tvName: TextView = helper.getView(R.id.tvTitle)
        tvName.text = item.name

        val tvContent: TextView = helper.getView(R.id.tvContent)
        tvContent.text = item.description

        val ivPhoto: ImageView = helper.getView(R.id.ivPhoto)
        val holder1: Space = helper.getView(R.id.holder1)
        // An empty picUrl hides the photo and its Space spacer together. Both branches set
        // visibility because rows are recycled, so a reused row must be shown again when its new
        // item has a photo.
        if (item.picUrl.isEmpty()) {
            ivPhoto.visibility = View.GONE
            holder1.visibility = View.GONE
        } else {
            ivPhoto.visibility = View.VISIBLE
            holder1.visibility = View.VISIBLE

            ivPhoto.loadOss(item.picUrl)
        }
    }
}
