/*
 * Gson parses one home card into its title, reference image URL and nested child cards, which
 * default to an empty list.
 */
package com.lorvovo.hsehome.mvp.fragment.root.bean

import com.google.gson.annotations.SerializedName

data class HomeCardItems(
    @SerializedName("card_title")
    var cardTitle: String = "",
    @SerializedName("refer_image_url")
    var referImageUrl: String = "",
    @SerializedName("child_card_items")
    var childCardItems: List<ChildCardItems> = emptyList(),
)
