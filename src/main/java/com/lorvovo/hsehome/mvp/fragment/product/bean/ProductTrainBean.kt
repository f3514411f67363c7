/*
 * Row data holding one record time string, empty by default, for a multi-type list.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ProductTrainBean(
        var recordTime: String = ""
) : MultiItemEntity {
    override fun getItemType(): Int {
        return PRODUCT_TRAIN_BANNER
    }
}
