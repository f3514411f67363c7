/*
 * Holds one filter group read by Gson: a title, the items shown as tags, the preselected tag
 * indices and a selection cap.
 */
package com.lorvovo.hsehome.view.pop

import com.google.gson.annotations.SerializedName

data class CommonFilterBean(
    @SerializedName("title")
    var title: String = "",
    @SerializedName("items_origin")
    var itemsOrigin: List<Any?>? = mutableListOf(),
    @SerializedName("items")
    var items: MutableList<CommonFilterItemBean> = mutableListOf(),
    @SerializedName("select_set")
    var selectSet: Set<Int> = mutableSetOf(),
    @SerializedName("select_data")
    var selectData: MutableList<CommonFilterItemBean>? = null,
    @SerializedName("max_select_count")
    var maxSelectCount: Int = 0x270F
)
