/*
 * Holds one card parsed by Gson from snake_case JSON keys, and its childCardItems can nest further
 * cards to form a tree. It fills the adapter library's expandable, multi-type entity contract:
 * cardType drives both getLevel and getItemType, while the sub-item methods expose childCardItems
 * as the expandable children.
 */
package com.lorvovo.hsehome.mvp.fragment.root.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 子卡片
data class ChildCardItem(
        @SerializedName("card_type")
        var cardType: String = "",
        @SerializedName("card_title")
        var cardTitle: String = "",
        @SerializedName("link_url")
        var linkUrl: String = "",
        @SerializedName("card_alias")
        var cardAlias: String = "",
        @SerializedName("child_card_items")
        var childCardItems: List<ChildCardItem> = listOf(),
        @SerializedName("refer_image_url")
        var referImageUrl: String = "",
        @SerializedName("tip_number")
        var tipNumber: Int = 0,
        @SerializedName("card_refer_val")
        var cardReferVal: String = ""
) : AbstractExpandableItem<ChildCardItem>(), MultiItemEntity, Serializable {


    /**
     * Any type not listed here, including the empty default, gets 1004.
     */
    override fun getLevel(): Int {
        when (cardType) {
            "image" -> return 1001
            "func_menu_icon" -> return 1002
            "func_menu_text" -> return 1003
            else -> return 1004
        }
    }

    /**
     * Unrecognised or empty card types fall through to MY_BANNER.
     */
    override fun getItemType(): Int {
        when (cardType) {
            "image" -> return MY_IMAGE
            "func_menu_icon" -> return MY_MENU_ITEM_TITLE
            "func_menu_text" -> return MY_MENU_ITEM_TEXT
            else -> return MY_BANNER
        }
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside childCardItems.
     */
    override fun getSubItem(position: Int): ChildCardItem {
        return childCardItems[position]
    }

    /**
     * indexOf relies on data-class equality, so equal siblings report the first match, and null or
     * absent items give -1.
     */
    override fun getSubItemPosition(subItem: ChildCardItem?): Int {
        return childCardItems.indexOf(subItem)
    }

    override fun getSubItems(): List<ChildCardItem> {
        return childCardItems
    }

}
