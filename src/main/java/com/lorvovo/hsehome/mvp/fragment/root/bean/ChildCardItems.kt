/*
 * Flat card record using the same JSON keys as ChildCardItem, but without nested children and with
 * tipNumber kept as a String; every field has a default, so a missing key leaves it empty.
 */
package com.lorvovo.hsehome.mvp.fragment.root.bean

import com.google.gson.annotations.SerializedName

data class ChildCardItems(
        @SerializedName("card_title")
        var cardTitle: String = "",
        @SerializedName("refer_image_url")
        var referImageUrl: String = "",
        @SerializedName("link_url")
        var linkUrl: String = "",
        @SerializedName("card_type")
        var cardType: String = "",
        @SerializedName("card_alias")
        var cardAlias: String = "",
        @SerializedName("tip_number")
        var tipNumber: String = "",
        @SerializedName("card_refer_val")
        var cardReferVal: String = ""
)
