/*
 * Adapts a list of BannerItem to rows of the given layout. Each row shows its item's imgUrl in
 * ivPromotion. The tabLayout visibility depends on the row's position against the size of data, so
 * it is recomputed whenever a row is bound.
 */
package com.lorvovo.hsehome.mvp.fragment.root.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.root.bean.BannerItem
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic

class PromotionBannerAdapter(layoutResId: Int, data: List<BannerItem>) : BaseQuickAdapter<BannerItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: BannerItem) {
        helper.run {
            getView<ImageView>(R.id.ivPromotion).loadOssDefaultHsePic(item.imgUrl)
            // The holder at the last index of data hides tabLayout. Earlier
            // positions show it.
            setGone(R.id.tabLayout, adapterPosition != data.size - 1)
        }
    }
}
