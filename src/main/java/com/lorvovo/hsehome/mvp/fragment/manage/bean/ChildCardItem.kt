/*
 * Gson-mapped card that nests child cards of its own type, so a multi-type expandable adapter can
 * render a card tree. The card_type string sets both its view type and its level, and
 * childCardItems is the sub-item list the expandable base class reads.
 */
package com.lorvovo.hsehome.mvp.fragment.manage.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 把item和扩展item做成一个数据
 */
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
    var childCardItems: List<ChildCardItem> = emptyList(),

    @SerializedName("refer_image_url")
    var referImageUrl: String = "",

    @SerializedName("tip_number")
    var tipNumber: Int = 0,

    @SerializedName("card_refer_val")
    var cardReferVal: String = ""
) : AbstractExpandableItem<ChildCardItem>(), MultiItemEntity, Serializable {
    override fun getItemType(): Int {
        // Unknown card types, including the default empty string, fall through to MY_BANNER; for
        // example "image" gives 1001 and "video" gives 1004.
        return when (cardType) {
            "image" -> MY_IMAGE
            "func_menu_icon" -> MY_MENU_ITEM_TITLE
            "func_menu_text" -> MY_MENU_ITEM_TEXT
            else -> {
                MY_BANNER
            }
        }
    }

    /**
     * This uses the same mapping as the item type, so levels are the codes from 1001 to 1004, not
     * nesting depths.
     */
    override fun getLevel(): Int {
        return when (cardType) {
            "image" -> MY_IMAGE
            "func_menu_icon" -> MY_MENU_ITEM_TITLE
            "func_menu_text" -> MY_MENU_ITEM_TEXT
            else -> {
                MY_BANNER
            }
        }
    }

    override fun getSubItems(): List<ChildCardItem> {
        return childCardItems
    }

    override fun getSubItem(position: Int): ChildCardItem {
        // Throws IndexOutOfBoundsException when position is outside the child list.
        return childCardItems[position]
    }

    override fun getSubItemPosition(subItem: ChildCardItem?): Int {
        // Returns -1 for a null or absent sub-item; matching uses data-class equality.
        return childCardItems.indexOf(subItem)
    }
}
