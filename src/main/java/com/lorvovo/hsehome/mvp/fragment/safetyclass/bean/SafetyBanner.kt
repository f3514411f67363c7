package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SafetyBanner(
    var bannerList:List<CourseBanner> = emptyList()
): MultiItemEntity {
    /**
     * Every SafetyBanner reports view type 2, which must stay unique within its adapter.
     */
    override fun getItemType(): Int {
      return 2
    }
}
