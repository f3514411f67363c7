/*
 * Wraps one banner image path as a multi-type list item whose view type is PRO_HOME_BANNER.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ProductHomeBanner(
        var path:String = "",
)
    :MultiItemEntity{
    override fun getItemType(): Int {
        return PRO_HOME_BANNER
    }
}
