/*
 * Gson wrapper that maps the card_items JSON array to a list, which stays empty when the key is
 * missing.
 */
package com.lorvovo.hsehome.mvp.fragment.root.bean

import com.google.gson.annotations.SerializedName

data class NewHomeItemsBean(
    @SerializedName("card_items")
    var cardItems: List<HomeCardItems> = listOf()
)
