/*
 * Gson-mapped home layout payload that carries a version string and a list of card items, and
 * reports one fixed adapter view type.
 */
package com.lorvovo.hsehome.mvp.fragment.manage.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 *******************************************
 * 功      能：首页主布局
 **/
data class AdminHomeItem(

    @SerializedName("version")
    var version: String = "",

    @SerializedName("card_items")
    var cardItems: List<ChildCardItem> = emptyList()
) : Serializable, MultiItemEntity {
    /**
     * 2001 differs from every card type code from 1001 to 1004, so this item never shares a view
     * type with a card.
     */
    override fun getItemType(): Int {
        return 2001
    }
}
