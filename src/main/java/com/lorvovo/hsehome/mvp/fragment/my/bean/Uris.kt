package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A link a message carries (Item.uris, when have_link is "1"); MsgSystemFragment opens the first.
 */
data class Uris(
        @SerializedName("title")
        var title: String? = "",

        @SerializedName("url")
        var url: String? = ""
) : Serializable
