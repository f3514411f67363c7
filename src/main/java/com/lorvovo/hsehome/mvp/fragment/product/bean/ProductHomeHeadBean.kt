/*
 * Describes a section header row in the home list, with a title and two flags defaulting to false.
 * It reports PRO_HOME_HEAD as its view type.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ProductHomeHeadBean(
        var title:String = "",
        var isHaveMore:Boolean = false,
        var isPaddingTop:Boolean = false)
    :MultiItemEntity{

    override fun getItemType(): Int {
       return PRO_HOME_HEAD
    }
}
