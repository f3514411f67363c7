/*
 * Wraps a list of banner items as a single row of a multi-type list adapter.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.mvp.fragment.root.bean.BannerItem

data class SafetyBanner(
    var bannerList:List<BannerItem> = emptyList()
): MultiItemEntity {
    /**
     * Always returns SAFETY_CLASS_BANNER, whatever the banner list holds.
     */
    override fun getItemType(): Int {
      return SAFETY_CLASS_BANNER
    }
}
