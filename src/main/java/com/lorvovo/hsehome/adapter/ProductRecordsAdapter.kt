/*
 * Binds ProductRecords rows, each with a photo or an empty-state text, plus a name and a
 * description on one line.
 */
package com.lorvovo.hsehome.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safer.bean.ProductRecords
import com.lorvovo.hsehome.toast.loadOss

class ProductRecordsAdapter(layoutResId:Int,data: MutableList<ProductRecords>) :
    BaseQuickAdapter<ProductRecords, BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: ProductRecords) {
        val tvEmpty = helper.getView<TextView>(R.id.tvEmpty)
        val ivPhoto = helper.getView<ImageView>(R.id.ivPhoto)
        // An empty picUrl shows tvEmpty and makes the photo INVISIBLE, so the photo keeps its
        // space. Otherwise tvEmpty is GONE and the picture is loaded through loadOss.
        if(item.picUrl.isEmpty()){
            tvEmpty.visibility = View.VISIBLE
            ivPhoto.visibility = View.INVISIBLE
        }else{
            tvEmpty.visibility = View.GONE
            ivPhoto.visibility = View.VISIBLE
            ivPhoto.loadOss(item.picUrl)
        }
        val tvName = helper.getView<TextView>(R.id.tvTitle)
        tvName.text = item.name
        val tvDescription = helper.getView<TextView>(R.id.tvContent)
        // Only "\n" characters are removed, so "a\nb" shows as "ab".
        tvDescription.text = item.description.replace("\n","")

    }
}
