package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Unread counts per message page (tpl_type system, todo, order), read by MsgSystemFragment for the
 * red dots of MsgCenterFragment's tabs.
 */
data class Unreads(
        @SerializedName("system")
        var system: Int = 0,

        @SerializedName("todo")
        var todo: Int = 0,

        @SerializedName("order")
        var order: Int = 0
) : Serializable {
    fun countOf(tplType: String): Int = when (tplType) {
        "todo" -> todo
        "order" -> order
        else -> system
    }
}
