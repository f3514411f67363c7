/*
 * Holds one operation entry on a tag, decoded by Gson from the opr_ and is_admin JSON keys.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; a key missing
 * from the JSON leaves zero or an empty string.
 */
data class TagRecord(
        @SerializedName("is_admin")
        var isAdmin: Int = 0,
        @SerializedName("opr_huid")
        var oprHuid: String = "",
        @SerializedName("opr_result")
        var oprResult: String = "",
        @SerializedName("opr_time")
        var oprTime: Int = 0,
        @SerializedName("opr_nickname")
        var oprNickname: String = ""): Serializable
