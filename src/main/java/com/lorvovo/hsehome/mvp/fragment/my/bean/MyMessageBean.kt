/*
 * Gson fills this message page from the items, total_count and unreads keys, and absent keys fall
 * back to an empty list, zero and a fresh Unreads.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MyMessageBean(

    @SerializedName("items")
    var items: List<Item> = listOf(),

    @SerializedName("total_count")
    var totalCount: Int = 0,

    @SerializedName("unreads")
    var unreads: Unreads = Unreads()
):Serializable
