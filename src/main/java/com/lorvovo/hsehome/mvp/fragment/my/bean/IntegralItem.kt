/*
 * Maps one integral record from JSON through Gson, using the key in each SerializedName
 * annotation.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * With all defaults, a no-argument constructor exists; absent keys leave huilId, integral and
 * createTime at zero.
 */
data class IntegralItem(
    @SerializedName("huil_id")
    var huilId: Int = 0,
    @SerializedName("integral")
    var integral: Int = 0,
    @SerializedName("action")
    var action: String = "",
    @SerializedName("note")
    var note: String = "",
    @SerializedName("create_time")
    var createTime: Int = 0
) : Serializable
