/*
 * Gson parses the btn_items array into home buttons, which default to empty.
 */
package com.lorvovo.hsehome.mvp.fragment.root.bean

import com.google.gson.annotations.SerializedName

data class HomeItemsBean(
    @SerializedName("btn_items")
    var btnItems: List<HomeBtnItem> = emptyList(),
)
