/*
 * Maps one industry entry from JSON by Gson into icon URL, idst_id and name, with empty-string
 * defaults.
 */
package com.lorvovo.hsehome.mvp.fragment.talk.bean

import com.google.gson.annotations.SerializedName

data class Industry(
        @SerializedName("icon_url")
        var iconUrl: String = "",
        @SerializedName("idst_id")
        var idstId: String = "",
        @SerializedName("name")
        var name: String = ""
)
