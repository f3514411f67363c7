/*
 * Renders each child card as one image loaded by loadOss from its referImageUrl; HomeCardAdapter
 * nests it inside each home card's grid.
 */
package com.lorvovo.hsehome.mvp.fragment.root.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.root.bean.ChildCardItems
import com.lorvovo.hsehome.toast.loadOss

class ChildCardAdapter(layoutResId: Int, data: MutableList<ChildCardItems>) :
    BaseQuickAdapter<ChildCardItems, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ChildCardItems) {
        val ivHomeImage = helper.getView<ImageView>(R.id.ivHomeImage)
        ivHomeImage.loadOss(item.referImageUrl)

    }
}
