/*
 * Shows each cooperation zone entry as a single cover image with no text; on every bind the item's
 * coverMobileUrl is loaded into the ivCover view through the loadOss image extension.
 */
package com.lorvovo.hsehome.mvp.fragment.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.home.bean.CooperationZoneBean
import com.lorvovo.hsehome.toast.loadOss

class CooperationZoneAdapter(layoutResId : Int, data : List<CooperationZoneBean>):BaseQuickAdapter<CooperationZoneBean,BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: CooperationZoneBean) {
        val ivImage = helper.getView<ImageView>(R.id.ivCover)
        ivImage.loadOss(item.coverMobileUrl)
    }

}
