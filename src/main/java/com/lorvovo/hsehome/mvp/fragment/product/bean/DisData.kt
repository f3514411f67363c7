/*
 * Holds items and a string total_count, and serves as one row of a multi-type adapter.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean

data class DisData constructor(
    @SerializedName("total_count")
    var totalCount:String = "",
    @SerializedName("items")
    val items:List<TalkListItemBean> = listOf()
): MultiItemEntity{
    companion object{
        private const val ITEM_TYPE = 1004
    }
    /**
     * Each instance reports 1004, picking the view registered for that type.
     */
    override fun getItemType(): Int = ITEM_TYPE
}
