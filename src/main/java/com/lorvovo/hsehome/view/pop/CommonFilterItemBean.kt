/*
 * Holds a filter option's name and id, which Gson fills from any of three JSON keys each.
 */
package com.lorvovo.hsehome.view.pop

import com.google.gson.annotations.SerializedName

data class CommonFilterItemBean(
    @SerializedName(value = "name", alternate = ["range_name", "tag_name"])
    var name: String = "",

    @SerializedName(value = "id", alternate = ["lrr_id", "tag_id"])
    var id: String = "",

    )
