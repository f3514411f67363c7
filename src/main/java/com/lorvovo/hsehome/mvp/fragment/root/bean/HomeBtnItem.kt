/*
 * Gson maps the title, icon_image_url and link_url keys onto one home button, and keys it does not
 * find stay empty strings.
 */
package com.lorvovo.hsehome.mvp.fragment.root.bean

import com.google.gson.annotations.SerializedName

class HomeBtnItem(
    @SerializedName("title")
    var title: String = "",
    @SerializedName("icon_image_url")
    var iconImageUrl: String = "",
    @SerializedName("link_url")
    var link_url: String = "",
)
