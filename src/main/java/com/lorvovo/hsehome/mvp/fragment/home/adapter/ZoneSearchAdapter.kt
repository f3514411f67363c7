/*
 * Shows each zone search result as one image loaded from zoneImageUrl into ivPrefectureImage
 * through the thumbnail loader.
 */
package com.lorvovo.hsehome.mvp.fragment.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.home.bean.ZoneSearchBean
import com.lorvovo.hsehome.toast.loadThumbnailOssDefaultHse

class ZoneSearchAdapter(layoutResId : Int, data : ArrayList<ZoneSearchBean>):BaseQuickAdapter<ZoneSearchBean,BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder, item: ZoneSearchBean) {
        val ivImage = helper.getView<ImageView>(R.id.ivPrefectureImage)
        if (!item.zoneImageUrl.isNullOrEmpty()) {
            ivImage.loadThumbnailOssDefaultHse(item.zoneImageUrl)
        } else {
            // With no URL the drawable is cleared, so a recycled row does not keep the image of
            // the item it showed before.
            ivImage.setImageDrawable(null)
        }
    }
}
