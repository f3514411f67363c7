/*
 * Holds one classification parsed by Gson, mapping snake_case keys such as cls_id and
 * service_icon_url to fields, and absent keys leave empty-string defaults.
 */
package com.lorvovo.hsehome.mvp.fragment.talk.bean

import com.google.gson.annotations.SerializedName

data class Classification(
        @SerializedName("cls_id")
        var clsId: String = "",
        @SerializedName("icon_url")
        var iconUrl: String = "",
        @SerializedName("level")
        var level: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("pid")
        var pid: String = "",
        @SerializedName("service_icon_url")
        var serviceIconUrl: String = ""
)
