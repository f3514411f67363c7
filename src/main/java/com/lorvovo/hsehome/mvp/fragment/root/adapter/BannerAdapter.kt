/*
 * Binds each banner item to a row layout, showing either a bundled drawable or a remote image,
 * with the item's title below it.
 */
package com.lorvovo.hsehome.mvp.fragment.root.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.root.bean.BannerItem
import com.lorvovo.hsehome.toast.loadOss

class BannerAdapter(layoutResId: Int, bannerData: MutableList<BannerItem>) :
    BaseQuickAdapter<BannerItem, BaseViewHolder>(layoutResId, bannerData) {

    override fun convert(helper: BaseViewHolder, item: BannerItem) {
        val itemIvPic = helper.getView<ImageView>(R.id.itemIvPic)
        // The drawable wins only when imgUrl is empty and imgRes is nonzero; in every other case
        // imgUrl goes to loadOss, even when empty.
        if (item.imgUrl.isEmpty()&&item.imgRes!=0){
            itemIvPic.setImageResource(item.imgRes)
        }else{
            itemIvPic.loadOss(item.imgUrl)
        }
        helper.setText(R.id.itemTvText,item.title)
    }
}
