/*
 * Gson-mapped list entry holding a version string and a mutable list of card items. It reports the
 * fixed item type 2001 so a multi-type adapter can choose its layout.
 */
package com.lorvovo.hsehome.mvp.fragment.root.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

import java.io.Serializable

 data class UserMyHomeItem(@SerializedName("version")var version:String = ""
,@SerializedName("card_items")var cardItems:MutableList<ChildCardItem> = mutableListOf()) :Serializable,MultiItemEntity {
    override fun getItemType(): Int {
        return 2001
    }
 }
